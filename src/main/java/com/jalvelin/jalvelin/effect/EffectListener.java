/*
 * Callback run when a view effect's animation ends, receiving that effect.
 */
package com.jalvelin.jalvelin.effect;

public interface EffectListener {
    void onEffectDone(ViewEffect effect);
}
