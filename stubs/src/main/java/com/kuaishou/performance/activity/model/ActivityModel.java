// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): one
// recorded activity switch: names, times, flag, extra, stage times and counters.
package com.kuaishou.performance.activity.model;

import java.util.HashMap;

public class ActivityModel {
    public String name;
    public String className;
    public long startTime;
    public long endTime;
    public int flag;
    public Object extra;
    public final Stats stats = new Stats();
    public HashMap<String, Long> counters;

    public static class Stats {
        public int firstStage;
        public int secondStage;
        public int thirdStage;
        public int fourthStage;
        public int fifthStage;
        public int sixthStage;
        public int seventhStage;
        public int eighthStage;
        public int ninthStage;
        public int tenthStage;
    }
}
