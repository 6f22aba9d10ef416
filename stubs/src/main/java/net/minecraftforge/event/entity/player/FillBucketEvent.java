// Stand-in for Forge's net.minecraftforge.event.entity.player.FillBucketEvent: only what ordu calls, written from its calls.
package net.minecraftforge.event.entity.player;

public class FillBucketEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
}
