package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The stage's unit pool: released units come back reset, and the pool counts the ones in use. */
public class ObjectPoolTest {

	@Test
	public void releasedUnitsAreReusedAndCounted() {
		ObjectPool pool = new ObjectPool(3);
		Actor a = pool.spawn(null, 1, 2, 3, 4, 5, 6);
		Actor b = pool.spawn(null, 0, 0, 0, 0, 0, 0);
		assertEquals(2, pool.count);
		long id = a.id;
		a.state = 4;
		a.owner = b;
		pool.release(a);
		pool.release(a);
		assertEquals(1, pool.count);

		Actor c = pool.spawn(null, 7, 8, 9, 0, 0, 0);
		assertSame(a, c);
		assertEquals(2, pool.count);
		assertTrue(c.id != id);
		assertEquals(7, c.x);
		assertEquals(9, c.hp);
		assertEquals(0, c.state);
		assertNull(c.owner);

		pool.clear();
		assertEquals(0, pool.count);
	}
}
