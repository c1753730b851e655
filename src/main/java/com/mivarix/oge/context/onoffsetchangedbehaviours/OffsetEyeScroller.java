/*
 * Passes launcher offset changes on to an eye scroller. Only xOffset is forwarded, mirrored if
 * requested, while y is fixed at 0.5 so the scroller's vertical movement stays neutral; step sizes
 * and pixel offsets are ignored.
 */
package com.mivarix.oge.context.onoffsetchangedbehaviours;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.AOnOffsetChangedBehaviour;
import com.mivarix.oge.context.eyescrolling.IEyeScrollerAction;
import com.mivarix.oge.utils.Parameters;

/**
 * Uses an eye scroller.
 *
 */
public class OffsetEyeScroller extends AOnOffsetChangedBehaviour
{
	protected boolean reverseX = false;
	protected IEyeScrollerAction eyeScrollerAction;
	
	public OffsetEyeScroller(Parameters params, IEyeScrollerAction eyeScrollerAction)
	{
		super(params);
		this.eyeScrollerAction = eyeScrollerAction;
	}
	
	public OffsetEyeScroller(Parameters params, IEyeScrollerAction eyeScrollerAction, boolean reverseX)
	{
		super(params);
		this.eyeScrollerAction = eyeScrollerAction;
		this.reverseX = reverseX;
	}
	
	@Override
	public void onOffsetsChanged(OGEContext ogeContext, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset)
	{
		// With reverseX, xOffset 0.2 becomes 0.8, so the scroll runs the other way; setReverseX
		// can switch this at any time.
		eyeScrollerAction.onScroll(ogeContext, reverseX? 1-xOffset:xOffset, 0.5f);
	}

	public boolean isReverseX()
	{
		return reverseX;
	}

	public void setReverseX(boolean reverseX)
	{
		this.reverseX = reverseX;
	}
}
