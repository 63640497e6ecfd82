package com.solvorio.fight.base.http.constants;

public class UrlDomain {
    public static String ApiBaseUrl = "http://api.app.example/";      //正式
}
