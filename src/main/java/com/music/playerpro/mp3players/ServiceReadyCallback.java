/*
 * Callback for when the service is ready. It applies the output mode and option from preferences
 * to the player and initialises audio effects, then drains the queued tasks. Only after that does
 * it notify any registered ready callback.
 */
package com.music.playerpro.mp3players;

import com.music.playerpro.mp3players.equalizer.EffectManager;

final class ServiceReadyCallback implements ServiceCallback {
    final MediaPlaybackService service;
    final boolean restoreOnReady;

    ServiceReadyCallback(MediaPlaybackService service, boolean restoreOnReady) {
        this.service = service;
        this.restoreOnReady = restoreOnReady;
    }

    @Override
    public final void onServiceReady() {
        service.player.applyAudioPreferences(service.preferences.getOutputMode(), service.preferences.getOutputOption());
        EffectManager.init(service.getApplicationContext(), service.preferences, service, restoreOnReady);
        service.onEffectsReady();
        // The queue lock is held for the whole drain, so tasks queued by other threads wait until
        // every queued task has run.
        synchronized (service.pendingTasks) {
            while (service.pendingTasks.size() > 0) {
                ActiveRateInfo pendingTask = (ActiveRateInfo) service.pendingTasks.poll();
                MediaPlaybackService.runQueuedTask(service, pendingTask);
            }
        }
        // The service lock guards readyCallback while it is read and called.
        synchronized (service) {
            if (service.readyCallback != null) {
                // Exceptions from the registered callback are swallowed so they cannot escape this
                // method.
                try {
                    service.readyCallback.onServiceReady();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
