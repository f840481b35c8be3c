package app.net.core.base;

/** The settings that NetManagerHolder hands to its NetManager. */
public class NetConfig {
}
