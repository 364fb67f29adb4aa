package com.calrerio.learnselfdefense.server.data.local;

/**
 * Declares no members, so it adds nothing to LocalData's behavior.
 */
public final class LocalData$$ExternalSyntheticBackport0 {
}
