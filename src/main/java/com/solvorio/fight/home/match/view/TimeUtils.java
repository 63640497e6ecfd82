/*
 * Converts milliseconds into an unpadded total-hours:minutes:seconds string, with whole days
 * folded into the hour count, so 90061000 ms gives 25:1:1 and 59000 ms gives 0:0:59.
 */
package com.solvorio.fight.home.match.view;

public class TimeUtils {

    /**
     * 格式化为 时:分:秒（不补零）
     * @param millis 毫秒
     * @return
     */
    public static String formatTimeToStr(long millis){
        long second = millis/1000;
        //整天数折算成的小时数
        long day = 24*(second / (3600*24));
        long hour = ((second-day*3600)/3600);
        long min = ((second-day*3600-hour*3600)/60);
        long sec = (second%60);

        String str  = "";
        if(hour >= 0){
            // day already holds whole days as hours, so day + hour is the total hour count.
            str += day + hour+":";
        }else{
            str += 0+":";
        }

        if(min > 0){
            str += min+":";
        }else{
            str += 0+":";
        }

        if(sec > 0){
            str += sec;
        }

        if(sec == 0){
            str += 0;
        }

        return str;
    }

}
