// Stand-in for JEI's mezz.jei.api.JeiPlugin: only what ordu calls, written from its calls.
package mezz.jei.api;

public @interface JeiPlugin {
}
