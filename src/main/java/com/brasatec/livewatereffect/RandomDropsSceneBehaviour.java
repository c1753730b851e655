/*
 * Adds a water point at a random spot on a timer, feeding the same shared touch stack that the
 * shader reads on every draw.
 */
package com.brasatec.livewatereffect;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.context.ASceneBehaviour;
import com.mivarix.oge.utils.Parameters;

public class RandomDropsSceneBehaviour extends ASceneBehaviour{

	public static boolean ENABLED = true;
	
	public static int PERIODICITY = 2500;
	
	protected long lastDropTime = 0;
	
	public RandomDropsSceneBehaviour(Parameters parameters) {
		super(parameters);
	}

	@Override
	public void dt(OGEContext context, long time, int dtMS, float dtS) {
		// A drop fires only when more than PERIODICITY units of the engine's time argument have
		// passed since the previous drop.
		if (ENABLED && time - lastDropTime > PERIODICITY) {
			lastDropTime = time;
			// nextFloat()*0.7+0.15 keeps each coordinate in [0.15, 0.85), away from the plane's
			// edges; inserting at index 0 and then popping the last entry keeps the stack size
			// constant.
			WaterShader.touches.touches.add(0, new WaterShader.Touch(context.getRandom().nextFloat()*0.7f+0.15f, context.getRandom().nextFloat()*0.7f+0.15f, time));
			WaterShader.touches.touches.pop();
		}
	}

}
