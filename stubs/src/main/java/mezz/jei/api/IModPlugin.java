// Stand-in for JEI's mezz.jei.api.IModPlugin: only what ordu calls, written from its calls.
package mezz.jei.api;

public interface IModPlugin {
}
