// Stand-in for Forge's net.minecraftforge.client.event.InputEvent: only what ordu calls, written from its calls.
package net.minecraftforge.client.event;

public class InputEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Key extends InputEvent {
        private final int key, scanCode, action;

        /** action is GLFW's: 0 release, 1 press, 2 repeat. */
        public Key(int key, int scanCode, int action) { this.key = key; this.scanCode = scanCode; this.action = action; }

        public int getKey() { return key; }

        public int getScanCode() { return scanCode; }

        public int getAction() { return action; }
    }
}
