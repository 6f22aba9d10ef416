// Stand-in for Minecraft's net.minecraft.world.entity.schedule.Activity: what a brain is busy with.
package net.minecraft.world.entity.schedule;

public class Activity {
    public static final Activity f_37979_ = new Activity("idle"), f_37980_ = new Activity("work"), f_37982_ = new Activity("rest"),
            f_37983_ = new Activity("meet"), f_37984_ = new Activity("panic");

    private final String name;

    private Activity(String name) { this.name = name; }
    @Override public String toString() { return name; }
}
