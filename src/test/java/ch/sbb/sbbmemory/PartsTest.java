/*
 * Tests three helpers apart from a running game: RotationLayout's measure and layout for each
 * quarter turn, the fitting rule of ImageUtil.scaleImage, and DeviceOrientationManager's delayed
 * report of a new quadrant.
 */
package ch.sbb.sbbmemory;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PartsTest extends AppTest {
	@Test
	public void rotationLayoutSwapsWidthAndHeightAtNinetyAndTwoSeventy() {
		Application app = RuntimeEnvironment.getApplication();
		RotationLayout layout = new RotationLayout(app);
		View child = new View(app);
		layout.addView(child);
		// Expected translations of the 100 by 200 box per quarter: none at 0°, the width at 90°,
		// width and height at 180°, the height at 270°.
		int[][] translations = {{0, 0}, {100, 0}, {100, 200}, {0, 200}};
		for (int quarter = 0; quarter < 4; quarter++) {
			// At 90 and 270 degrees the child gets the swapped size of 200 by 100, while the
			// layout itself still measures 100 wide.
			boolean swap = quarter % 2 == 1;
			layout.setRotation(quarter * 90);
			layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
			layout.layout(10, 20, 110, 220);
			assertEquals(100, layout.getMeasuredWidth());
			assertEquals(0, child.getLeft());
			assertEquals(0, child.getTop());
			assertEquals(swap ? 200 : 100, child.getWidth());
			assertEquals(swap ? 100 : 200, child.getHeight());
			assertEquals(translations[quarter][0], layout.translateX);
			assertEquals(translations[quarter][1], layout.translateY);
		}
	}

	/**
	 * Returns the scale that scaleImage gives a node of that size fitted into a 200 by 200 box.
	 */
	private static float scaled(float width, float height, boolean alternateMode, boolean forceScale) {
		CCNode node = CCLayer.node();
		node.getContentSize().set(width, height);
		ImageUtil.scaleImage(node, CGSize.make(200, 200), alternateMode, forceScale);
		return node.getScale();
	}

	@Test
	public void scaleImageFitsTheRelativelyWiderSideAndEnlargesOnlyWhenForced() {
		// Without alternateMode the larger ratio decides: 400 wide gives 200/400 = 0.5, 400 high
		// gives 0.5. With it the smaller ratio decides: 400 by 200 gives 1, 100 by 400 gives
		// 200/100 = 2. A 100 by 50 node stays at 1 unless forceScale enlarges it to 2.
		assertEquals(0.5f, scaled(400, 200, false, false), 0);
		assertEquals(0.5f, scaled(100, 400, false, false), 0);
		assertEquals(1f, scaled(400, 200, true, false), 0);
		assertEquals(2f, scaled(100, 400, true, false), 0);
		assertEquals(1f, scaled(100, 50, false, false), 0);
		assertEquals(2f, scaled(100, 50, false, true), 0);
	}

	@Test
	public void aNewQuadrantMustHoldForTheDelayBeforeTheListenerFiresOnce() {
		DeviceOrientationManager manager = new DeviceOrientationManager(RuntimeEnvironment.getApplication());
		int[] calls = {0};
		manager.setDeviceOrientationListener((orientation, last, raw) -> calls[0]++);
		// A reading of 44 fires nothing within 600 ms. A reading of 46 followed 400 ms later by
		// 180 fires nothing 400 ms after the 180 but fires once by 500 ms, reporting quadrant 2,
		// so the 46 never fires on its own; 350 then reports quadrant 0.
		manager.orientationChanged(44);
		idle(600);
		assertEquals(0, calls[0]);
		manager.orientationChanged(46);
		idle(400);
		manager.orientationChanged(180);
		idle(400);
		assertEquals(0, calls[0]);
		idle(100);
		assertEquals(1, calls[0]);
		assertEquals(2, manager.getCurrentOrientation());
		manager.orientationChanged(350);
		idle(600);
		assertEquals(2, calls[0]);
		assertEquals(0, manager.getCurrentOrientation());
	}
}
