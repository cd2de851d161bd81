// Stand-in for Play Games' Achievement.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0, TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0, STATE_REVEALED = 1;
    private final String id, name, description;
    private final int type, totalSteps, currentSteps, state;

    /**
     * Play Games' Achievement is an interface with no constructor and also defines STATE_HIDDEN,
     * which this stub lacks.
     */
    public Achievement(String id, String name, String description, int type, int totalSteps, int currentSteps, int state) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type = type;
        this.totalSteps = totalSteps;
        this.currentSteps = currentSteps;
        this.state = state;
    }

    public String getAchievementId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getType() { return type; }
    public int getTotalSteps() { return totalSteps; }
    public int getCurrentSteps() { return currentSteps; }
    public int getState() { return state; }
}
