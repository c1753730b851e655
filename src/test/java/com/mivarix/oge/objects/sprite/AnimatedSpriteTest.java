package com.mivarix.oge.objects.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.behaviours.Move;
import com.mivarix.oge.resources.animations.SpriteAnimation;
import com.mivarix.oge.resources.animations.SpriteAnimationFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedSpriteTest {

	@Test
	public void newInstanceKeepsThePrototypesPlaceScaleAndBehaviours() {
		OGEContext ctx = new OGEContext(RuntimeEnvironment.getApplication());
		SpriteAnimation animation = new SpriteAnimation(100);
		animation.addFrame(new SpriteAnimationFrame(3));
		AnimatedSprite prototype = new AnimatedSprite("firefly", ctx, 2, 2, animation);
		prototype.setZIndex(7);
		prototype.setScaleMultiplier(3);
		prototype.getBehaviours().add(new Move(null, ctx));

		SceneObject instance = prototype.getNewInstance("firefly.0");

		assertEquals(7, instance.getZIndex());
		assertEquals(3, instance.getScaleMultiplier(), 0);
		assertTrue(instance.getBehaviours().get(0) instanceof Move);
	}
}
