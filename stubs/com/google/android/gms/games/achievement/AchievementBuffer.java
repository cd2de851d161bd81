// Stand-in for Play Games' AchievementBuffer.
package com.google.android.gms.games.achievement;

import java.util.*;

public class AchievementBuffer {
    private List<Achievement> items;

    public AchievementBuffer(List<Achievement> items) { this.items = new ArrayList<>(items); }

    public int getCount() { return items.size(); }
    public Achievement get(int position) { return items.get(position); }
    public void close() { items = new ArrayList<>(); }
}
