// Stand-in for Minecraft's dedicated-server main (net.minecraft.server.Main): the host's start and its
// console. Every line the host shows (what a player receives, what the local client opens or draws,
// console feedback) goes through print, so tests can read it.
package net.minecraft.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Main {
    /** Extra readers of the host's output (tests add one). */
    public static final List<Consumer<String>> LISTENERS = new CopyOnWriteArrayList<>();

    public static void print(String line) {
        System.out.println(line);
        for (Consumer<String> l : LISTENERS) l.accept(line);
    }
}
