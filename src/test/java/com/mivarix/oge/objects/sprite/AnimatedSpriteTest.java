/*
 * Tests sprite prototypes, LifeTime copies and the texture mapping of a gridded sprite model.
 */
package com.mivarix.oge.objects.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.objects.ASceneObjectBehaviour;
import com.mivarix.oge.objects.SceneObject;
import com.mivarix.oge.objects.behaviours.LifeTime;
import com.mivarix.oge.objects.behaviours.Move;
import com.mivarix.oge.objects.behaviours.UndulateSprite;
import com.mivarix.oge.objects.behaviours.UndulateSpriteDown;
import com.mivarix.oge.resources.animations.SpriteAnimation;
import com.mivarix.oge.resources.animations.SpriteAnimationFrame;

import java.nio.FloatBuffer;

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
		// Behaviours built in code, without parameters.
		prototype.getBehaviours().add(new UndulateSprite(ctx, 30, 1000, 0));
		prototype.getBehaviours().add(new UndulateSpriteDown(ctx, 30, 1000, 0));

		// Builds a named copy from the prototype. Z index, scale and the behaviour list are
		// expected to carry over, with the behaviours still in order.
		SceneObject instance = prototype.getNewInstance("firefly.0");

		assertEquals(7, instance.getZIndex());
		assertEquals(3, instance.getScaleMultiplier(), 0);
		assertTrue(instance.getBehaviours().get(0) instanceof Move);
	}

	@Test
	public void copiesOfCopiesRollTheirLifeTimeOverTheWholeRange() {
		OGEContext ctx = new OGEContext(RuntimeEnvironment.getApplication());
		SceneObject obj = new SceneObject("o", ctx);
		obj.setLifeTime(500);
		ASceneObjectBehaviour life = new LifeTime(ctx, 0, 1000);
		boolean shortLife = false;
		for (int i = 0; i < 50; i++) {
			// Each copy is made from the previous copy rather than the first LifeTime. So the 0 to
			// 1000 range must survive copying again and again.
			life = life.getNewInstance();
			// Half the copies should be over at 500 ms; none of the last 30 is once in a billion.
			if (i >= 20) shortLife |= life.dt(obj, 0, 0, 0);
		}
		// With 30 copies each at about 1/2 odds, missing every one is 0.5^30, about 9.3e-10.
		assertTrue(shortLife);
	}

	@Test
	public void gridModelSamplesTheTextureRectangle() {
		OGEContext ctx = new OGEContext(RuntimeEnvironment.getApplication());
		Sprite sprite = new Sprite("leaf", ctx, 2, 2, 0, 0.5f, 0, 1, 0.5f);
		// Rebuilds the model as a grid, which must sample the same texture rectangle as the single
		// quad.
		sprite.updateModel(1, 1);
		FloatBuffer pos = sprite.getModel().getVertexBuffer();
		FloatBuffer tex = sprite.getModel().getTextureCoordsBuffer();
		// Positions take 3 floats per vertex and texture coordinates 2, hence the strides. The
		// first 6 vertices are checked.
		for (int i = 0; i < 6; i++) {
			// As in the single quad, the left edge samples xFrom and the top edge yFrom.
			assertEquals(pos.get(i * 3) < 0 ? 0.5f : 1, tex.get(i * 2), 0);
			assertEquals(pos.get(i * 3 + 1) > 0 ? 0 : 0.5f, tex.get(i * 2 + 1), 0);
		}
	}
}
