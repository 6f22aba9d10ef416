// Stand-in for Forge's net.minecraftforge.common.Tags: only what ordu calls, written from its calls.
package net.minecraftforge.common;

public class Tags {
}
