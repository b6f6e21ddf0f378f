// Bukkit API stand-in.
package org.bukkit;

public enum Sound { ENTITY_IRON_GOLEM_DEATH, BLOCK_NOTE_BLOCK_PLING }
