// Stand-in for Minecraft's com.mojang.logging.LogUtils: only what ordu calls, written from its calls.
package com.mojang.logging;

public class LogUtils {
}
