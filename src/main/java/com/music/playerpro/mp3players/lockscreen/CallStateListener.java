/*
 * Turns phone call-state changes into flag updates and callbacks on the owning MediatorService.
 * The previous state stays in service.callState so that each change can be classified.
 */
package com.music.playerpro.mp3players.lockscreen;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final MediatorService	service;

	CallStateListener(MediatorService paramMediatorService) {
		service = paramMediatorService;
	}

	@Override
	public final void onCallStateChanged(int state, String paramString) {
		if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			// callActive is set only when off-hook follows idle, not when it follows ringing.
			if (service.callState == TelephonyManager.CALL_STATE_IDLE) {
				service.callActive = true;
			}
			service.onCallAnswered();
		} else if (state == TelephonyManager.CALL_STATE_RINGING) {
			service.ringing = true;
			service.onCallRinging();
		} else {
			// 42 marks that no call state has been seen yet
			if (service.callState == 42) {
				service.callState = state;
			} else if (service.callState == TelephonyManager.CALL_STATE_RINGING) {
				service.ringing = false;
				MediatorService.onRingingDropped();
			} else {
				service.onCallEnded();
				service.ringing = false;
				service.callActive = false;
			}
		}

		// Recorded last, so the branches above compare against the state before this change.
		service.callState = state;
	}
}
