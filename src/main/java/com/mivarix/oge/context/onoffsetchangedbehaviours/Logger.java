/*
 * Offset-changed behaviour that only writes xOffset, yOffset and their step sizes to the info log
 * under a fixed tag; the pixel offsets and the context are not used.
 */
package com.mivarix.oge.context.onoffsetchangedbehaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.utils.Parameters;
import com.amaxsoftware.common.util.Log;

public class Logger extends AOnOffsetChangedBehaviour
{
	
	public Logger(Parameters params)
	{
		super(params);
	}

	@Override
	public void onOffsetsChanged(OGEContext ogeContext, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		Log.i("ON OFFSET CHANGED LOGGER", "xOffset: " + xOffset + ", yOffset: " + yOffset + ", xOffsetStep: " + xOffsetStep + ", yOffsetStep: " + yOffsetStep);
	}
	
}
