// Stand-in for the LayaAir engine's runtime proxy type: the app hands the engine one of these.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
