// Stand-in for NeoForge's server starting event; not NeoForge's code.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
