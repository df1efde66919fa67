/*
 * Drives a ProgressWheel's spin. Each message redraws the wheel and, while isSpinning is set, adds
 * spinSpeed to progressAngle and schedules the next message after delayMillis, so clearing
 * isSpinning ends the loop.
 */
package com.hp.fod;

import android.os.Handler;
import android.os.Message;

class ProgressWheelHandler extends Handler {

	final ProgressWheel progressWheel;
	
	ProgressWheelHandler(ProgressWheel progressWheel){
		this.progressWheel = progressWheel;
		}

	@Override
	public void handleMessage(Message msg) {

		progressWheel.invalidate();
		if(progressWheel.isSpinning){
                progressWheel.progressAngle += progressWheel.spinSpeed;
                // Past 360 the angle goes back to 0, not to the remainder: 355 plus 10 gives 365,
                // which is stored as 0.
                if (progressWheel.progressAngle > 360) {
                    progressWheel.progressAngle = 0;
                    
                }

                progressWheel.handler.sendEmptyMessageDelayed(0, progressWheel.delayMillis);
        }
	}
}
