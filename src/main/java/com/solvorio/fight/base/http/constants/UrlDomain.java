package com.solvorio.fight.base.http.constants;

public class UrlDomain {
    public static String ApiBaseUrl = System.getProperty("fight.api.base", "https://api.app.example/");      //正式; -Dfight.api.base points it at another server
}
