/*
 * Schedules launches of fruits and bombs. Builder methods take ShootRequest objects from a
 * recycling pool into the scratch list tempRequest, and a pattern method gives each one a launch
 * point, a velocity and a delay so that its target point becomes the top of its arc. The batch is
 * then appended to the shared request list. Each update() counts every pending delay down by the
 * frame stride, passes due requests to the fruit layer and moves launched or cancelled ones to
 * requestUsed for reuse; the request list's monitor guards both lists. The ranges the patterns
 * draw targets from come from updateGuns(), which the constructor runs before any pattern can be
 * used.
 */
package ixvinex.game.fruitcut3d.fruit.shooter;

import java.util.Iterator;
import java.util.Random;

import ixvinex.game.GameSettings;
import ixvinex.game.cache.ListBuffer;
import ixvinex.game.fruitcut3d.fruit.GameConstant;
import ixvinex.game.fruitcut3d.fruit.GameContext;
import ixvinex.game.fruitcut3d.fruit.SoundAdapter;
import ixvinex.game.fruitcut3d.fruit.layer.FruitLayer;
import ixvinex.game.fruitcut3d.model3d.GLModels;
import ixvinex.game.layer.GLPerspective;
import ixvinex.game.layer.Layer;

public class Shooter extends Layer {
	public static final int FRUIT_BOMB		= 0;
	public static final int FRUIT_NORMAL	= 1;
	//
	public static final int MAX_FRUIT = 6;
	public static final int SHOOT_RANDOM 		= 0;
	public static final int SHOOT_CASCADE 		= 1;
	public static final int SHOOT_FOLLOWING 	= 3;
	public static final int SHOOT_SPRING 		= 2;
	public static final int SHOOT_MAX 			= 4;
	//
	protected float acclerate = -0.85f;
	/**
	 * Distance of the bottom gun row below screenBottom; the constructor adds it to screenBottom
	 * to get gunY.
	 */
	protected float bore = -60;
	/**
	 * The shoot-range fields are all written by updateGuns: x limits are the union of the bottom
	 * guns' reaches, y limits are the apex band, and the slope limits are the side guns' symmetric
	 * reach.
	 */
	public float bottomShootRange = 0;
	protected FruitLayer fruitLayer = null;
	/**
	 * Four bottom launch points at x = -150, -50, 50 and 150, all at height gunY; the
	 * three-argument shootTo and shootToFarGun pick among them by their computed reach.
	 */
	protected Gun guns[] = null;
	public float maxShootRange = 0;
	public float maxSlopeRange = 0;
	public float minShootRange = 0;
	public float minSlopeRange = 0;
	
	protected Random random = new Random();
	/**
	 * Pending launches, read and pruned by update(); its monitor also guards requestUsed, so every
	 * access to either list synchronizes on this object.
	 */
	protected ListBuffer<ShootRequest> request = null;
	/**
	 * Pool of finished requests; update() fills it and createRequest() takes from its end.
	 */
	protected ListBuffer<ShootRequest> requestUsed = null;
	public float screenBottom = 0;
	public float screenLeft = 0;
	public float screenRight = 0;
	public float screenTop = 0;
	/**
	 * Two side launch points just outside the left and right screen edges, used by
	 * shootToSloteGun.
	 */
	protected Gun slopeguns[] = null;
	/**
	 * Scratch batch, not synchronized. addRequests and the end of shootBombs clear it.
	 * createFruitRequest and createSimpleFruit return this same list, so it has to go back through
	 * shootRequests (or be cleared) before another volley is built, otherwise the next builder
	 * appends to the old contents.
	 */
	protected ListBuffer<ShootRequest> tempRequest = null;
	public float topShootRange = 0;
	public float xShootRange = 0;
	public float xSlopeRange = 0;
	public float yShootRange = 0;

	/**
	 * Steps run in dependency order: gunY must exist before the bottom guns are created, and
	 * screenLeft/screenRight must be set before updateGuns, which clamps each gun's span to them.
	 */
	public Shooter(GameContext context, float acclerate) {
		super(context);
		fruitLayer = context.fruitlayer;
		this.acclerate = acclerate;
		bore = -60;
		screenBottom = -GameConstant.screenHeight / 2;
		screenTop = GameConstant.screenHeight / 2;
		// gunY is screenBottom + bore, i.e. 60 below the bottom edge, so fruits rise into view
		// rather than appear on screen.
		gunY = screenBottom + bore;
		guns = new Gun[] {
			new Gun(-150, gunY), new Gun(-50, gunY), new Gun(50, gunY),
			new Gun(150, gunY)
		};
		// Side guns sit 60 beyond each edge horizontally, at 0.4 screen heights below centre, i.e.
		// one tenth of the height above the bottom.
		float slopy = -GameConstant.screenHeight * 0.4f;
		float slopx = GameConstant.screenWidth / 2 + 60;
		slopeguns = new Gun[] {
			new Gun(-slopx, slopy), new Gun(slopx, slopy)
		};
		// Keeps a 40-unit margin inside the right edge; the left limit mirrors it.
		screenRight = (GameConstant.screenWidth / 2 - 40);
		screenLeft = -screenRight;
		// Apex band runs from 150 to 20 below the top edge, each bottom gun spans 200 either side,
		// and the side guns reach a quarter of the screen width either side of centre.
		updateGuns(acclerate, screenTop - 150, screenTop - 20, 200F, GameConstant.screenWidth * 0.25f);
		// Initial capacities only; the three lists are created after updateGuns, which does not
		// use them.
		request = new ListBuffer<ShootRequest>(64);
		requestUsed = new ListBuffer<ShootRequest>(64);
		tempRequest = new ListBuffer<ShootRequest>(32);
	}


	/**
	 * Draws nothing itself; this layer's work happens in update().
	 */
	public void onDrawFrame(GLPerspective glperspective) {
	}

	public void reset() {
		
	}

	/**
	 * Runs once per frame. A request with delay 7 and stride 1 counts 7, 6, … 0 over seven calls
	 * and is handed to the fruit layer on the eighth; a negative delay launches on the next call.
	 */
	public void update(GameContext context) {
		boolean hasFruit = false;
		synchronized(request) {
			Iterator<ShootRequest> ritor = request.iterator();
			float stride = context.getStride();
			while(ritor.hasNext())  {
				ShootRequest r = ritor.next();
				// A false flag means the request was cancelled, either by clearShoorter or because
				// no gun could reach its target; it is pooled without being launched.
				if(r.avaiable) {
					if(r.delay <= 0) {
						hasFruit = true;
						fruitLayer.addFruit(r);
						// Cleared before pooling so a later clearShoorter pass or update does not
						// treat it as pending.
						r.avaiable = false;
						// Removal goes through the iterator so the ongoing traversal stays valid.
						ritor.remove();
						requestUsed.add(r);
					} else {
						r.delay -= stride;
					}
				} else {
					ritor.remove();
					requestUsed.add(r);
				}
			}
		}
		// One sound per frame however many requests launched, played after the lock is released.
		if(hasFruit)
			_context.sound.playEffect(SoundAdapter.SHOOT_NORMAL);
	}
	
	/**
	 * Returns the live list rather than a copy; it is the same object update() and addRequests
	 * synchronize on.
	 */
	public ListBuffer<ShootRequest> getRequest() {
		return request;
	}

	public int getRequestSize() {
		return request.size();
	}
	
	/**
	 * Only flags the pending requests; the next update() removes them and returns them to the
	 * pool.
	 */
	public void clearShoorter() {
		synchronized(request) {
			Iterator<ShootRequest> ritor = request.iterator();
			while(ritor.hasNext())  {
				ShootRequest r = ritor.next();
				r.avaiable = false;
			}
		}
	}
	
	/**
	 * A launch point; rangeLeft and rangeRight bound the target x values it serves and are filled
	 * in by updateGuns.
	 */
	protected class Gun {
		protected float rangeBottom = 0;
		protected float rangeLeft = 0;
		protected float rangeRight = 0;
		protected float rangeTop = 0;
		protected float x = 0;
		protected float y = 0;
		
		public Gun(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
	
	protected class Range {
		public float acclerate = 0;
		protected float rangeBottom = 0;
		protected float rangeLeft = 0;
		protected float rangeRight = 0;
		protected float rangeTop = 0;

		protected Range() {
			
		}
	}

	/**
	 * Appends each request under the lock one at a time, so update() may run between additions and
	 * start counting down the earlier ones. The passed list is cleared at the end, which empties
	 * tempRequest when that is the argument.
	 */
	protected void addRequests(ListBuffer<ShootRequest> req) {
		int s = req.size();
		for(int i = 0; i < s; i++) {
			ShootRequest r = req.get(i);
			randomAix(r);
			synchronized(request) {
				request.add(r);
			}
		}
		req.clear();
	}
	
	/**
	 * Picks a random unit spin axis. Starting from (0,0,0) with draws 0.3, 0.4 and 0, the sum is
	 * (0.3, 0.4, 0) with length 0.5; flipping index 1 and normalizing gives (0.6, -0.8, 0). The
	 * sign flip happens after the length is taken, which is fine because flipping does not change
	 * the length.
	 */
	protected void randomAix(ShootRequest s) {
		s.aix[0] += random.nextFloat();
		s.aix[1] += random.nextFloat();
		s.aix[2] += random.nextFloat();
		double l = Math.sqrt(Math.pow(s.aix[0], 2) + Math.pow(s.aix[1], 2) + Math.pow(s.aix[2], 2));
		// A near-zero vector cannot be normalized, so a random unit axis is used instead and the
		// length is set to 1.
		if(l < 0.001) {
			int index = random.nextInt(3);
			s.aix[index] = 1;
			for(int i = 0; i < 3; i++)
				if(index != i)
					s.aix[i] = 0;
			l = 1;
		}
		int index = random.nextInt(3);
		s.aix[index] = -s.aix[index];
		s.aix[0] /= l;
		s.aix[1] /= l;
		s.aix[2] /= l;
	}
	
	// Lay lai request da dung neu co, neu khong thi tao moi
	private ShootRequest createRequest() {
		ShootRequest req = null;
		// Reuses a finished request from the pool before allocating a new one. The pool shares
		// request's lock with update(), which fills it on another thread.
		synchronized(request) {
			if(requestUsed.size() > 0) {
				req = requestUsed.removeLast();
				// reset() runs while the lock is still held, before the object leaves the pool.
				req.reset();
			}
		}
		return req == null ? new ShootRequest() : req;
	}
	
	/**
	 * Launches from a random side gun. For the left gun the target x is forced to zero or below,
	 * so it only aims at the left half; the right gun keeps the given x. gunId is not set here.
	 */
	private void shootToSloteGun(ShootRequest shootrequest, float tox, float toy) {
		int gunIndex = random.nextInt(slopeguns.length);
		Gun gun = slopeguns[gunIndex];
		if(gunIndex == 0) {
			if(tox > 0)
				tox = -tox;
		}
		// Same apex formula as the five-argument shootTo, taken from the chosen side gun's
		// position.
		float speedy = (float)Math.sqrt(Math.abs((toy - gun.y) * 2 * acclerate));
		float upTime = Math.abs(speedy / acclerate);
		// upTime is zero only when the target height equals the gun height; using 1 avoids
		// dividing by zero.
		if(upTime == 0)
			upTime = 1;
		shootrequest.speedx = (tox - gun.x) / upTime;
		shootrequest.speedy = speedy;
		shootrequest.fromX = gun.x;
		shootrequest.fromY = gun.y;
		shootrequest.acclerate = acclerate;
	}
	
	/**
	 * Aims from a fixed gun, so followers leave from the same point as their lead; an index of -1
	 * cancels the request instead.
	 */
	private void shootToWithGun(int gunIndex, ShootRequest shootrequest, float tox, float toy) {
		if(gunIndex == -1) {
			shootrequest.avaiable = false;
			return;
		}
		shootrequest.gunId = gunIndex;
		Gun gun = guns[gunIndex];
		float speedy = (float)Math.sqrt(Math.abs((toy - gun.y) * 2 * acclerate));
		float upTime = Math.abs(speedy / acclerate);
		if(upTime == 0)
			upTime = 1;
		shootrequest.speedx = (tox - gun.x) / upTime;
		shootrequest.speedy = speedy;
		shootrequest.fromX = gun.x;
		shootrequest.fromY = gun.y;
		shootrequest.acclerate = acclerate;
	}
	
	/**
	 * Tim cac súng co tam chua x, chon súng nao thi random
	 * @param shootrequest
	 * @param tox
	 * @param toy
	 */
	
	private void shootTo(ShootRequest shootrequest, float tox, float toy) {
		// Of the guns whose reach contains tox, each later eligible gun replaces the current pick
		// about half the time. So the pick is not uniform: with three eligible guns the last wins
		// 1/2 and each earlier one 1/4.
		int length = guns.length;
		int gunIndex = -1;
		for(int i = 0; i < length; i++) {
			if(tox > guns[i].rangeRight || tox < guns[i].rangeLeft)
					continue;
			if(gunIndex == -1)
				gunIndex = i;
			else {
				if(random.nextFloat() > 0.5f)
					gunIndex = i;
			}
		}
		
		// No gun reaches this x, so the request is flagged unavailable and update() recycles it
		// without launching.
		if(gunIndex == -1) {
			shootrequest.avaiable = false;
			return;
		}
		shootrequest.gunId = gunIndex;
		Gun gun = guns[gunIndex];
		float speedy = (float)Math.sqrt(Math.abs((toy - gun.y) * 2 * acclerate));
		float upTime = Math.abs(speedy / acclerate);
		if(upTime == 0)
			upTime = 1;
		shootrequest.speedx = (tox - gun.x) / upTime;
		shootrequest.speedy = speedy;
		shootrequest.fromX = gun.x;
		shootrequest.fromY = gun.y;
		shootrequest.acclerate = acclerate;
	}
	
	/**
	 * Tir ra gun cach xa toa do
	 * @param shootrequest
	 * @param tox
	 * @param toy
	 */
	private void shootToFarGun(ShootRequest shootrequest, float tox, float toy) {
		// Of the guns whose reach contains tox, picks the one horizontally farthest from it, which
		// gives the most slanted arc; ties keep the lower index. A target directly above the only
		// eligible gun has distance 0, which is not greater than the starting 0, so it ends up
		// cancelled.
		int length = guns.length;
		int gunIndex = -1;
		float range = 0;
		for(int i = 0; i < length; i++) {
			if(tox > guns[i].rangeRight || tox < guns[i].rangeLeft)
					continue;
			float r = Math.abs(tox - guns[i].x);
			if(r > range) {
				range = r;
				gunIndex = i;
			}
		}
		
		if(gunIndex == -1) {
			shootrequest.avaiable = false;
			return;
		}
		shootrequest.gunId = gunIndex;
		Gun gun = guns[gunIndex];
		float speedy = (float)Math.sqrt(Math.abs((toy - gun.y) * 2 * acclerate));
		float upTime = Math.abs(speedy / acclerate);
		if(upTime == 0)
			upTime = 1;
		shootrequest.speedx = (tox - gun.x) / upTime;
		shootrequest.speedy = speedy;
		shootrequest.fromX = gun.x;
		shootrequest.fromY = gun.y;
		shootrequest.acclerate = acclerate;
	}

	/**
	 * Random phan bo khoang cach trai
	 * Toa do x : trending & random
	 * Random shoot range
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 */
	public void _shootRandom(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax) {
		// Delays accumulate random gaps of up to fmax each; x advances 50 to 80 per fruit and
		// wraps from maxShootRange back into the range.
		float d = 0;
		// The first target x is uniform across the whole bottom-gun reach.
		float x = minShootRange + random.nextFloat() * xShootRange;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			// Apex height is uniform in [bottomShootRange, topShootRange).
			shootTo(shootrequest, x, bottomShootRange + random.nextFloat() * yShootRange);
			shootrequest.delay = d;
			x += (50 + 30 * random.nextFloat());
			// Wraps by the width of the range: with limits -300 and 300, x = 280 + 70 = 350
			// becomes 350 - 300 - 300 = -250.
			if(x > maxShootRange) {
				x = x - maxShootRange + minShootRange;
			}
			// The first fruit has delay 0; each later one waits a further [0, fmax).
			d += random.nextFloat() * fmax;
		}
	}
	
	/**
	 * Random phan bo khoang cach trai
	 * Toa do x : trending & random
	 * Random shoot range
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param timeAlignPerShoot : time align
	 */
	protected void _shootCascade(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float timeAlignPerShoot, float xoffsetRange) {
		// Walks x in fixed steps of |xoffsetRange| in a random initial direction, reversing before
		// a step would leave the range, with delays evenly spaced by timeAlignPerShoot.
		float x = minShootRange + random.nextFloat() * xShootRange;
		if(random.nextFloat() >= 0.5f)
			xoffsetRange = -xoffsetRange;
		float d = 0;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			// Bounce check: with limits ±300, x = 250 and step 100, 350 is out of range, so the
			// step becomes -100 and x moves to 150.
			if(xoffsetRange > 0) {
				if(x + xoffsetRange > maxShootRange)
					xoffsetRange = -xoffsetRange;
			} else if(x + xoffsetRange < minShootRange) {
				xoffsetRange = -xoffsetRange;
			}
			x += xoffsetRange;
			float y = bottomShootRange + random.nextFloat() * yShootRange;
			// The jitter (nextFloat() - 1) * 60 lies in (-60, 0], so targets only shift left and
			// down. About 70% of fruits use a random eligible gun, the rest the farthest one.
			if(random.nextFloat() < 0.7f)
				shootTo(shootrequest, (random.nextFloat() - 1) * 60 + x, (random.nextFloat() - 1) * 15 + y);
			else 
				shootToFarGun(shootrequest, (random.nextFloat() - 1) * 60 + x, (random.nextFloat() - 1) * 15 + y);
			shootrequest.delay = d;
			d += timeAlignPerShoot;
		}
	}
	
	/**
	 * Same stepping and bouncing as _shootCascade, but every fruit uses a random eligible gun.
	 */
	public void shootCascadePipeline(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float timeAlignPerShoot, float xoffsetRange) {
		float x = minShootRange + random.nextFloat() * xShootRange;
		if(random.nextFloat() >= 0.5f)
			xoffsetRange = -xoffsetRange;
		float d = 0;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			if(xoffsetRange > 0) {
				if(x + xoffsetRange > maxShootRange)
					xoffsetRange = -xoffsetRange;
			} else if(x + xoffsetRange < minShootRange) {
				xoffsetRange = -xoffsetRange;
			}
			x += xoffsetRange;
			shootTo(shootrequest, (random.nextFloat() - 1) * 60 + x, (random.nextFloat() - 1) * 15 + (bottomShootRange + random.nextFloat() * yShootRange));
			shootrequest.delay = d;
			d += timeAlignPerShoot;
		}
	}
	
	/**
	 * Delay : 0.4->1.0
	 * Random phan bo khoang cach trai
	 * Toa do x : slope random
	 * Random shoot range
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param fmax
	 */
	protected void shootSlope(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax) {
		// Aims from the side guns at x inside the slope range. Each gap is 0.4 to 1.0 times fmax,
		// so with fmax 3.5 consecutive launches are 1.4 to 3.5 apart.
		float d = 0;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			shootToSloteGun(shootrequest, minSlopeRange + random.nextFloat() * xSlopeRange, bottomShootRange + random.nextFloat() * yShootRange);
			shootrequest.delay = d;
			d += (0.4f + random.nextFloat() * 0.6f) *  fmax;
		}
	}
	
	/**
	 * Phan bo khoang cach trai
	 * Toa do x : trending & random
	 * Random shoot range
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param fmax
	 * @param xoffsetRange
	 */
	protected void shootSpring(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax, float xoffsetRange) {
		// Like the cascade stepping, but the first direction is the sign passed in. Each delay is
		// drawn independently in [0, fmax), so launch order does not follow the x order.
		float x = minShootRange + random.nextFloat() * xShootRange;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			if(xoffsetRange > 0) {
				if(x + xoffsetRange > maxShootRange)
					xoffsetRange = -xoffsetRange;
			} else if(x + xoffsetRange < minShootRange) {
				xoffsetRange = -xoffsetRange;
			}
			x += xoffsetRange;
			float y = bottomShootRange + random.nextFloat() * yShootRange;
			// Even split between a random eligible gun and the farthest one; the y jitter reaches
			// 40 below the drawn height.
			if(random.nextFloat() < 0.5f)
				shootTo(shootrequest, (random.nextFloat() - 1) * 60 + x, (random.nextFloat() - 1) * 40 + y);
			else 
				shootToFarGun(shootrequest, (random.nextFloat() - 1) * 60 + x, (random.nextFloat() - 1) * 40 + y);
			shootrequest.delay = random.nextFloat() * fmax;
		}
	}

	/**
	 * Spring variant with x jitter narrowed to 20 and a 60% chance of a random gun instead of the
	 * farthest one.
	 */
	public void shootSpringPipeline(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax, float xoffsetRange) {
		float x = minShootRange + random.nextFloat() * xShootRange;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			if(xoffsetRange > 0) {
				if(x + xoffsetRange > maxShootRange)
					xoffsetRange = -xoffsetRange;
			} else if(x + xoffsetRange < minShootRange) {
				xoffsetRange = -xoffsetRange;
			}
			x += xoffsetRange;
			float y = bottomShootRange + random.nextFloat() * yShootRange;
			if(random.nextFloat() < 0.6f)
				shootTo(shootrequest, (random.nextFloat() - 1) * 20 + x, (random.nextFloat() - 1) * 40 + y);
			else 
				shootToFarGun(shootrequest, (random.nextFloat() - 1) * 20 + x, (random.nextFloat() - 1) * 40 + y);
			shootrequest.delay = random.nextFloat() * fmax;
		}
	}

	
	/**
	 * Cac request sau ban cung sung voi request dau, lech nhe quanh muc tieu
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param fmax : time align for 1 fruit
	 */
	protected void shootFollowing(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax) {
		// The lead fruit at offset uses a random gun a quarter of the time and otherwise the
		// farthest. Followers reuse its gunId and aim within 15 left of and 20 below its target,
		// launching at fmax, 2·fmax and so on.
		float x = minShootRange + random.nextFloat() * xShootRange;
		float y = bottomShootRange + random.nextFloat() * yShootRange;
		ShootRequest shootrequest = aShootRequest.get(offset);
		if(random.nextFloat() < 0.25f)
			shootTo(shootrequest, x, y);
		else 	
			shootToFarGun(shootrequest, x, y);
		shootrequest.delay = 0;
		float d = fmax;
		for(int i = 1; i < length; i++) {
			ShootRequest reqFollowing = aShootRequest.get(offset + i);
			shootToWithGun(shootrequest.gunId, reqFollowing, (random.nextFloat() - 1) * 15 + x, (random.nextFloat() - 1) * 20 + y);
			reqFollowing.delay = d;
			d += fmax;
		}
	}
	
	/**
	 * Cac request sau ban cung sung voi request dau
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param fmax
	 */
	protected void _shootFollowingRegular(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax) {
		// Body is identical to the four-argument shootFollowing.
		float x = minShootRange + random.nextFloat() * xShootRange;
		float y = bottomShootRange + random.nextFloat() * yShootRange;
		ShootRequest shootrequest = aShootRequest.get(offset);
		if(random.nextFloat() < 0.25f)
			shootTo(shootrequest, x, y);
		else 	
			shootToFarGun(shootrequest, x, y);
		shootrequest.delay = 0;
		float d = fmax;
		for(int i = 1; i < length; i++) {
			ShootRequest reqFollowing = aShootRequest.get(offset + i);
			shootToWithGun(shootrequest.gunId, reqFollowing, (random.nextFloat() - 1) * 15 + x, (random.nextFloat() - 1) * 20 + y);
			reqFollowing.delay = d;
			d += fmax;
		}
	}
	
	/**
	 * Cac request sau ban cung sung voi request dau
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param fmax
	 * @param frangeGun : xac suat chon sung random thay vi sung xa
	 */
	public void _shootFollowingPipeline(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float fmax, float frangeGun) {
		// frangeGun is the probability that the lead picks a random eligible gun rather than the
		// farthest one.
		float x = minShootRange + random.nextFloat() * xShootRange;
		float y = bottomShootRange + random.nextFloat() * yShootRange;
		ShootRequest shootrequest = aShootRequest.get(offset);
		if(random.nextFloat() < frangeGun)
			shootTo(shootrequest, x, y);
		else 	
			shootToFarGun(shootrequest, x, y);
		shootrequest.delay = 0;
		float d = fmax;
		for(int i = 1; i < length; i++) {
			ShootRequest reqFollowing = aShootRequest.get(offset + i);
			shootToWithGun(shootrequest.gunId, reqFollowing, (random.nextFloat() - 1) * 15 + x, (random.nextFloat() - 1) * 20 + y);
			reqFollowing.delay = d;
			d += fmax;
		}
	}

	/**
	 * Lays out a row of fruits across the area with alternating low and high apexes. Each delay is
	 * time - upTime, so every fruit reaches its apex when a shot to the area's top would: with
	 * time 30 and a fruit's upTime 25, the delay is 5.
	 */
	public void shootUneven(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float areaLeft, float areaBottom, float areaWidth, float areaHeight) {
		if(length < 1)
			return;
		// rangex is the spacing between fruits and _width the row span plus a 60 margin.
		float rangex = getHorizontalRange(length);
		float _width = (length - 1) * rangex + 60;
		float _empty = areaWidth - _width;
		float offsetx = 0;
		// offsetx is the horizontal drift from launch x to target x: 50–85% of the leftover width
		// when under 150 is left, else 100–170. A negative leftover gives a negative drift.
		if(_empty < 150) {
			offsetx = (0.5f + random.nextFloat() * 0.35F) * _empty;
		} else 
			offsetx = (0.5f + random.nextFloat() * 0.35F) * 200;
		// The row starts 20–60% into the space that remains after the span and the drift.
		float startx = ( 0.2f + random.nextFloat() * 0.4f) * (areaWidth - _width - offsetx);
		// Mirrors the layout so the row starts near the right side and steps left, with the drift
		// also reversed.
		if(random.nextFloat() < 0.5f) {
			startx = areaWidth - startx;
			offsetx = -offsetx;
			rangex = -rangex;
		}
		float shootx = areaLeft + startx;
		float tox = areaLeft + offsetx + startx;
		float time = getShootTime(areaBottom + areaHeight);
		boolean low = true;
		if(random.nextFloat() > 0.5f)
			low = true;
		else 
			low = false;
		for(int i = 0; i < length; i++) {
			ShootRequest r = aShootRequest.get(offset + i);
			if(low) {
				// Low apexes fall at 40–75% of the area height, high ones at 60–95%.
				r.delay = time - shootTo(r, shootx, gunY, tox, areaBottom + (random.nextFloat() * 0.35f + 0.4f) * areaHeight);
			} else 
				r.delay = time - shootTo(r, shootx, gunY, tox, areaBottom + (random.nextFloat() * 0.35f + 0.6f) * areaHeight);
			
			// Alternates low and high for the next fruit.
			if(!low)
				low = true;
			else 
				low = false;
			tox += rangex;
			shootx += rangex;
		}
	}
	
	/**
	 * Xen ke ban tu hai phia, cao thap luan phien
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param areaLeft
	 * @param areaBottom
	 * @param areaWidth
	 * @param areaHeight
	 */
	public void shootUnevenCrossSides(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float areaLeft, float areaBottom, float areaWidth, float areaHeight) {
		// Like shootUneven, but each fruit launches from beside its own target: low ones from
		// offset1 on one side and high ones from offset2 on the other, so consecutive arcs cross.
		if(length < 1)
			return;
		float rangex = getHorizontalRange(length);
		float _width = (length - 1) * rangex + 60;
		float _empty = areaWidth - _width;
		float offsetx = 0;
		if(_empty < 150) {
			offsetx = (0.5f + random.nextFloat() * 0.35F) * _empty;
		} else 
			offsetx = (0.5f + random.nextFloat() * 0.35F) * 200;
		float startx = ( 0.2f + random.nextFloat() * 0.4f) * (areaWidth - _width - offsetx);
		if(random.nextFloat() < 0.5f) {
			startx = areaWidth - startx;
			offsetx = -offsetx;
			rangex = -rangex;
		}
		float tox = areaLeft + offsetx + startx;
		// offset1 is 0.8–1.2 times the drift and offset2 0.7–1.3 times, so the two sides differ
		// slightly.
		float offset1 = offsetx * (0.8f + random.nextFloat() * 0.4f);
		float offset2 = offsetx * (0.7f + random.nextFloat() * 0.6f);
		float time = getShootTime(areaBottom + areaHeight);
		boolean low = true;
		if(random.nextFloat() > 0.5f)
			low = true;
		else 
			low = false;
		for(int i = 0; i < length; i++) {
			ShootRequest r = aShootRequest.get(offset + i);
			if(low) {
				// Low apexes fall at 45–70% of the area height, high ones at 45–95%.
				r.delay = time - shootTo(r, tox - offset1, gunY, tox, areaBottom + (random.nextFloat() * 0.25f + 0.45f) * areaHeight);
			} else 
				r.delay = time - shootTo(r, tox + offset2, gunY, tox, areaBottom + (random.nextFloat() * 0.5f + 0.45f) * areaHeight);
			
			if(!low)
				low = true;
			else 
				low = false;
			tox += rangex;
		}
	}
	
	/**
	 * length > 4 : (screenWidth - 60) / (length - 1), giam ngau nhien toi 20%
	 * length > 2 : (screenWidth - 80) * 0.33, giam ngau nhien toi 40%
	 * length <= 2 : 90 -> 190
	 * @param length
	 * @return
	 */
	private float getHorizontalRange(int length) {
		// For a screen width of 800 and six fruits: 740 / 5 = 148, scaled by 0.8–1.0 to 118.4–148.
		// For three fruits: 720 × 0.33 = 237.6, scaled by 0.6–1.0.
		if(length > 4)
			return (GameSettings.screenWidth - 60) / (float)(length - 1) * (1 - random.nextFloat() * 0.2f);
		else if(length > 2)
			return (GameSettings.screenWidth - 80) * 0.33f * (1 - random.nextFloat() * 0.4f);
		else 
			return 90 + random.nextFloat() * 100;
	}
	
	/**
	 * Khoang cach tuy theo size
	 * @param aShootRequest
	 * @param areaWidth : do rong cua vol ung
	 * @param areaHeight : do cao
	 * @param length : so luong fruit
	 * @param areaLeft : vi tri shoot x
	 * @param areaBottom
	 */
	public void shootLine(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float areaLeft, float areaBottom, float areaWidth, float areaHeight) {
		// Fruits form a diagonal line: x steps by rangex and apex y moves linearly from y1 to y2.
		// Each later fruit's delay is the first fruit's upTime minus its own, so all peak together
		// with the first. If a delay comes out negative, that fruit launches on the next update.
		if(length < 1)
			return;
		float rangex = getHorizontalRange(length);
		float _width = (length - 1) * rangex + 40;
		float _empty = areaWidth - _width;
		float offsetx = 0;
		if(_empty < 150) {
			offsetx = (0.5f + random.nextFloat() * 0.35F) * _empty;
		} else 
			offsetx = (0.5f + random.nextFloat() * 0.35F) * 200;
		float startx = ( 0.2f + random.nextFloat() * 0.4f) * (areaWidth - _width - offsetx);
		float y1, y2;
		// Rows of more than four fruits use a higher band, 40–70% rising to 60–90% of the area
		// height; shorter rows use 30–70% rising to 50–85%.
		if(length > 4) {
			y1 = (random.nextFloat() * 0.3f + 0.4f) * areaHeight;
			y2 = (random.nextFloat() * 0.3f + 0.6f) * areaHeight;
		} else {
			y1 = (random.nextFloat() * 0.4f + 0.3f) * areaHeight;
			y2 = (random.nextFloat() * 0.35f + 0.5f) * areaHeight;
		}
		// Mirroring starts the row near the right side stepping left and begins it at y2 instead
		// of y1.
		if(random.nextFloat() < 0.5f) {
			startx = areaWidth - startx;
			offsetx = -offsetx;
			rangex = -rangex;
			float temp = y1; y1 = y2; y2 = temp;
		}
		// A single fruit would divide by zero, so the divisor falls back to 1.
		float rangey = (y2 - y1) / (length > 1 ? (length - 1) : 1);
		float shootx = areaLeft + startx;
		float tox = areaLeft + startx + offsetx;
		float toy = areaBottom + y1;
		// The first fruit's rise time becomes the reference that later delays are measured
		// against.
		float time = shootTo(aShootRequest.get(offset), shootx, gunY, tox, toy);
		for(int i = 1; i < length; i++) {
			tox += rangex;
			toy += rangey;
			shootx += rangex;
			ShootRequest r = aShootRequest.get(offset + i);
			r.delay = time - shootTo(r, shootx, gunY, tox, toy);
		}
	}
	
	/**
	 * Distance : 
	 *		List Length > 4 		70 + [0, 50]
	 * 		2 < List Length <= 4 	80 + [0, 70]
	 * 		List Length <= 2 		90 + [0, 100]
	 * Spliter toa do X
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param areaLeft
	 * @param areaBottom
	 * @param areaWidth
	 * @param areaHeight
	 * @param fdelay
	 */
	public void shootCascade(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float areaLeft, float areaBottom, float areaWidth, float areaHeight, float fdelay) {
		// Zigzags targets across the area, bouncing between 80 and areaWidth - 80 from its left
		// edge. Apexes sit at 70–95% of the area height, and launches are fdelay apart.
		float rangex = 0;
		if(length > 4)
			rangex = 70 + random.nextFloat() * 50;
		else if(length > 2)
			rangex = 80 + random.nextFloat() * 70;
		else 
			rangex = 90 + random.nextFloat() * 100;
		boolean reverseSide = false;
		if(random.nextFloat() < 0.5f)
			reverseSide = true;
		if(reverseSide)
			rangex = -rangex;
		float offsetx = (0.5f + random.nextFloat() * 0.35F) * 200;
		// _offsetx is the step size made positive, so each launch point lies that far to the right
		// of its target. It stays fixed when bounces reverse rangex.
		float _offsetx = rangex;
		if(reverseSide)
			_offsetx = -rangex;
		float max = areaWidth - 80;
		float _delay = 0;

		// Maps a draw u in [0, 1.5) to the start fraction. u ≤ 0.25 is kept, 0.25–1.25 becomes
		// 0.125 + u/2, and above 1.25 becomes u - 0.5. About two thirds of starts therefore land
		// in the middle half; u = 0.9 gives 0.575.
		float rangeparam = random.nextFloat() * 1.5f;
		if(rangeparam > 1.25f) {
			rangeparam -= 0.5f;
		} else if(rangeparam > 0.25f) {
			rangeparam = 0.125f + rangeparam * 0.5f;
		}
		float _width = 80 + (max - 80) * rangeparam;
		for(int i = 0; i < length; i++) {
			ShootRequest shootrequest = aShootRequest.get(offset + i);
			shootTo(shootrequest, areaLeft + _width + _offsetx, gunY, areaLeft + _width, areaBottom + (random.nextFloat() * 0.25f + 0.7f) * areaHeight);
			_width += rangex;
			// Reflects at the edges and reverses direction: _width 50 becomes 160 - 50 = 110, and
			// a value past max becomes 2·max minus it.
			if(_width < 80) {
				_width = 160 - _width;
				rangex = -rangex;
			} else if(_width > max) {
				_width = 2 * max - _width;
				rangex = -rangex;
			}
			shootrequest.delay = _delay;
			_delay += fdelay;
		}
	}

	/**
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param areaLeft
	 * @param areaBottom
	 * @param areaWidth
	 * @param areaHeight
	 * @param fdelay
	 */
	public void shootFollowing(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float areaLeft, float areaBottom, float areaWidth, float areaHeight, float fdelay) {
		// Followers copy the lead's trajectory exactly (offset 0), so they trace the same arc one
		// after another, fdelay apart.
		float fromx, fromy = gunY, tox, toy;
		// The target x sits between 10% and 90% of the area width.
		float range = 0.1f + random.nextFloat() * 0.8f;
		tox = areaLeft + range * areaWidth;
		float offsetrange = 0;
		// Targets near the left edge usually launch from further left, off screen; near the right
		// edge the mirror case applies. The middle band launches from a side edge just below
		// areaBottom.
		if(range < 0.3f) {
			if(random.nextFloat() > 0.3f)
				offsetrange = -(0.55f + random.nextFloat() * 0.10f);
			else 
				offsetrange = 0.30f + random.nextFloat() * 0.20f;
			// With range 0.2 and offsetrange -0.6, fromx = areaLeft - 0.4·areaWidth, well left of
			// the area.
			fromx = areaLeft + (range + offsetrange) * areaWidth;
			toy = areaBottom + (random.nextFloat() * 0.25f + 0.7f) * areaHeight;
		} else if(range < 0.7f) {
			fromx = (random.nextFloat() < 0.5f ? -1 : 1) * (GameConstant.screenWidth / 2 + 60);
			// Launch height is areaBottom minus 0–15% of the area height.
			fromy = areaBottom + - random.nextFloat() * 0.15f * areaHeight;
			toy = areaBottom + (random.nextFloat() * 0.3f + 0.65f) * areaHeight;
		} else {
			if(random.nextFloat() > 0.3f)
				offsetrange = (0.55f + random.nextFloat() * 0.10f);
			else 
				offsetrange = -(0.30f + random.nextFloat() * 0.20f);
			fromx = areaLeft + (range + offsetrange) * areaWidth;
			toy = areaBottom + (random.nextFloat() * 0.25f + 0.7f) * areaHeight;
		}
		ShootRequest shootrequest = aShootRequest.get(offset);
		shootTo(shootrequest, fromx, fromy, tox, toy);
		shootrequest.delay = 0;
		float d = fdelay;
		for(int i = 1; i < length; i++) {
			ShootRequest reqFollowing = aShootRequest.get(offset + i);
			shootTo(shootrequest, reqFollowing, 0);
			reqFollowing.delay = d;
			d += fdelay;
		}
	}
	
	/**
	 * @param aShootRequest
	 * @param offset
	 * @param length
	 * @param areaLeft
	 * @param areaBottom
	 * @param areaWidth
	 * @param areaHeight
	 * @param fdelay
	 */
	public void shootSeparate(ListBuffer<ShootRequest> aShootRequest, int offset, int length, float areaLeft, float areaBottom, float areaWidth, float areaHeight, float fdelay) {
		// Builds two lead arcs, then alternates followers between them: even indices copy r1 and
		// odd ones r2, at fdelay, 2·fdelay and so on. With fewer than two fruits there is nothing
		// to alternate, so it falls back to shootFollowing.
		if(length < 2) {
			shootFollowing(aShootRequest, offset, length, areaLeft, areaBottom, areaWidth, areaHeight, fdelay);
			return;
		}
		float torange = 0.15f + random.nextFloat() * 0.7f;
		// The launch sits 0.3 to 0.6 area widths to either side of the target.
		float fromrange = torange + (random.nextFloat() < 0.5f ? -1 : 1) * (0.3f * random.nextFloat() + 0.3f); 
		float fromx = areaLeft + areaWidth * fromrange;
		float fromy = gunY;
		float tox = areaLeft + areaWidth * torange;
		float toy = areaBottom + (random.nextFloat() * 0.15f + 0.65f) * areaHeight;
		ShootRequest r1, r2;
		r1 = aShootRequest.get(offset);
		r2 = aShootRequest.get(offset + 1);
		// A launch point beyond the side-gun distance is moved onto that edge. The code advances
		// time until the arc reaches it, then updates vertical speed and height to match.
		if(Math.abs(fromx) < GameConstant.screenWidth / 2 + 60)
			shootTo(r1, fromx, fromy, tox, toy);
		else {
			shootTo(r1, fromx, fromy, tox, toy);
			float gapx = Math.abs(fromx) - GameConstant.screenWidth / 2 - 60;
			float speedx = Math.abs(r1.speedx);
			if(speedx < 1)
				speedx = 1;
			// With gap 40 and horizontal speed 8, cuttime is 5. With speedy 20 and acceleration
			// -0.85, the new speedy is 15.75 and the height gain is (20 + 15.75) × 5 / 2 = 89.375.
			float cuttime = gapx / speedx;
			float speedy = r1.speedy + r1.acclerate * cuttime;
			float gapy = (r1.speedy + speedy) * cuttime * 0.5f;
			r1.speedy = speedy;
			r1.fromX = fromx < 0 ? (-GameConstant.screenWidth / 2 - 60) : GameConstant.screenWidth / 2 + 60;
			r1.fromY += gapy;
			r1.acclerate = acclerate;
		}
		// r2 covers the same horizontal distance as r1 in the opposite direction, so the two
		// streams cross.
		float range1 = Math.abs(torange - fromrange);
		if(fromrange < torange) {
			// torange lies in [0.2, 1 - range1), which keeps r2's launch point within the area
			// width.
			torange = 0.2f + random.nextFloat() * (1f - range1 - 0.2f); 
			shootTo(r2, areaLeft + (torange + range1) * areaWidth, gunY, areaLeft + torange * areaWidth, areaBottom + (random.nextFloat() * 0.2f + 0.7f) * areaHeight);
		} else {
			// fromrange lies in [-0.2, 0.6 - range1), so r2 may launch up to a fifth of the width
			// left of areaLeft.
			fromrange = -0.2f + random.nextFloat() * (1f - range1 - 0.2f); 
			shootTo(r2, areaLeft + fromrange * areaWidth, gunY, areaLeft + (fromrange + range1) * areaWidth, areaBottom + (random.nextFloat() * 0.2f + 0.7f) * areaHeight);
		}
		float d = fdelay;
		for(int i = 2; i < length; i++) {
			ShootRequest reqFollowing = aShootRequest.get(offset + i);
			if((i & 0x1) == 0)
				shootTo(r1, reqFollowing, 0);
			else 
				shootTo(r2, reqFollowing, 0);
			reqFollowing.delay = d;
			d += fdelay;
		}
	}
	
	/**
	 * Shared launch height for the bottom guns and the area patterns; the constructor sets it.
	 */
	private float gunY;
	
	/**
	 * Rise time from gunY to targetY, clamped at 1 as shootTo does; the area patterns use it as a
	 * common apex time.
	 */
	public float getShootTime(float targetY) {
		float shootTime = Math.abs((float)Math.sqrt(Math.abs((targetY - gunY) * 2 * acclerate)) / acclerate);
		if(shootTime < 1) shootTime = 1;
		return shootTime;
	}
	
	//
	// Giu nguyen x,y muc tieu
	//
	
	public float shootTo(ShootRequest shootrequest, float fromx, float fromy, float tox, float toy) {
		// v = sqrt(2·|a|·|dy|) is the vertical speed that loses exactly dy of height before
		// stopping, and v/|a| is the number of steps to that apex. With a = -0.85 and dy = 340, v
		// ≈ 24.04 and upTime ≈ 28.28; a dx of 100 then gives speedx ≈ 3.54. Because of the abs, a
		// target below the launch point is treated like one the same distance above.
		float speedy = (float)Math.sqrt(Math.abs((toy - fromy) * 2 * acclerate));
		float upTime = Math.abs(speedy / acclerate);
		// The clamp keeps speedx bounded when the target is level with, or very close to, the
		// launch height.
		if(upTime < 1)
			upTime = 1;
		shootrequest.speedx = (tox - fromx) / upTime;
		shootrequest.speedy = speedy;
		shootrequest.fromX = fromx;
		shootrequest.fromY = fromy;
		shootrequest.acclerate = acclerate;
		return upTime;
	}
	
	// Sao chep quy dao tu template, lech diem ban theo offsetx
	public void shootTo(ShootRequest template, ShootRequest shootrequest, float offsetx) {
		// Copies only the trajectory; gunId and delay are left for the caller.
		shootrequest.speedx = template.speedx;
		shootrequest.speedy = template.speedy;
		shootrequest.fromX = template.fromX + offsetx;
		shootrequest.fromY = template.fromY;
		shootrequest.acclerate = template.acclerate;
	}
	
	
	/**
	 * Affects only trajectories computed afterwards; the gun reaches keep the old value until
	 * updateGuns runs again.
	 */
	public void setAcclerate(float acclerate) {
		this.acclerate = acclerate;
	}
	
	/**
	 * Each bottom gun's span of x either side, clamped to the screen limits, is scaled by upTime /
	 * (upTime + fall time from top to screenBottom). With upTime 30 and fall 28, a gun at -150
	 * with span 200 reaches -150 ± 200·30/58, i.e. -253.4 to -46.6. The last parameter sets the
	 * side guns' half-reach.
	 */
	public void updateGuns(float acclerate, float bottom, float top, float x, float y) {
		// The limits start inverted, so the union is built entirely from the guns' own reaches.
		float minRange = GameConstant.screenWidth / 2;
		float maxRange = -minRange;
		for(Gun g : guns) {
			float minx = g.x - x;
			float maxx = g.x + x;
			if(minx < screenLeft)
				minx = screenLeft;
			if(maxx > screenRight)
				maxx = screenRight;
			float upTime = Math.abs((float) Math.sqrt(Math.abs((top - g.y) * 2 * acclerate)) / acclerate);
			float totalTime = upTime + Math.abs((float) Math.sqrt(Math.abs((top - screenBottom) * 2 * acclerate)) / acclerate);
			
			g.rangeLeft = g.x + (minx - g.x) / (totalTime) * (upTime);
			g.rangeRight = g.x + (maxx - g.x) / (totalTime) * (upTime);
			g.rangeBottom = bottom;
			g.rangeTop = top;
			if(g.rangeLeft < minRange)
				minRange = g.rangeLeft;
			if(g.rangeRight > maxRange)
				maxRange = g.rangeRight;
		}
		for(Gun g : slopeguns) {
			g.rangeLeft = -y;
			g.rangeRight = y;
			g.rangeBottom = bottom;
			g.rangeTop = top;
		}
		// Publishes the union and band that the random pattern methods draw targets from.
		minShootRange = minRange;
		maxShootRange = maxRange;
		topShootRange = top;
		bottomShootRange = bottom;
		xShootRange = maxShootRange - minShootRange;
		yShootRange = topShootRange - bottomShootRange;
		minSlopeRange = -y;
		maxSlopeRange = y;
		xSlopeRange = maxSlopeRange - minSlopeRange;
	}
	
	/**
	 * Shoots number bombs plus number/2 fruits. For number 5 that is 2 fruits and 7 requests;
	 * since 7 exceeds 5, the first 3 use one pattern and the remaining 4 another, shifted 8 later.
	 */
	public void shootBombs(int number) {
		int fruits = number / 2;
		int bombs = number + fruits;
		// This loop counts number down to 0; the total is already saved in bombs.
		while(number > 0) {
			ShootRequest req = createRequest();
			req.fruitid = GLModels.MODEL_BOMB;
			req.isbomb = true;
			tempRequest.add(req);
			req.aix[0] = 0;
			req.aix[1] = 0;
			// Bombs spin about the z axis in a random direction.
			req.aix[2] = random.nextFloat() > 0.5f ? 1 : (-1);
			number--;
		}
		while(fruits > 0) {
			ShootRequest req = createRequest();
			req.fruitid = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
			req.isbomb = false;
			// Each fruit goes in at a random index below the current size, so it never lands after
			// the last element.
			int index = random.nextInt(tempRequest.size());
			randomAix(req);
			tempRequest.add(index, req);
			fruits--;
		}
		int offset = 0;
		int length;
		// Larger volleys are split in two so they do not all rise at once.
		if(bombs > MAX_FRUIT - 1) {
			length = bombs / 2;
			int type = random.nextInt(3);
			switch(type) {
			case 0:
				_shootCascade(tempRequest, 0, length, 7, 100);
				break;
			case 1:
				shootFollowing(tempRequest, 0, length, 10);
				break;
			case 2:
				shootSpring(tempRequest, 0, length, 4.5f, 110);
				break;
			}
			offset = length;
			length = bombs - length;
		} else 
			length = bombs;
		int type = random.nextInt(3);
		switch(type) {
		case 0:
			_shootCascade(tempRequest, offset, length, 7, 80);
			break;
		case 1:
			shootFollowing(tempRequest, offset, length, 9);
			break;
		case 2:
			shootSpring(tempRequest, offset, length, 4.5f, 120);
			break;
		}
		// Delays the second group by 8 so it follows the first.
		if(offset > 0) { 
			for(int i = 0; i < length; i++) {
				ShootRequest r = tempRequest.get(offset + i);
				r.delay += 8;
			}
		}
		// Added directly rather than through addRequests, which would randomize the axis again and
		// overwrite the bombs' z spin.
		int s = tempRequest.size();
		for(int i = 0; i < s; i++) {
			ShootRequest r = tempRequest.get(i);
			synchronized(request) {
				request.add(r);
			}
		}
		tempRequest.clear();
	}
	

	/**
	 * Uses FRUIT_UNMIDDLE models and picks one of four patterns with wider spacing than
	 * shootNormalFruits.
	 */
	public void shootSpecilFruits(int number) {
		for(int i = 0; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = GLModels.FRUIT_UNMIDDLE[random.nextInt(GLModels.FRUIT_UNMIDDLE.length)];
			req.isbomb = false;
			tempRequest.add(req);
		}
		int type = random.nextInt(4);
		switch(type) {
		case 0:
			_shootRandom(tempRequest, 0, number, 5);
			break;
		case 1:
			_shootCascade(tempRequest, 0, number, 7, 120);
			break;
		case 2:
			shootSpring(tempRequest, 0, number, 4.5f, 150);
			break;
		case 3:
			shootFollowing(tempRequest, 0, number, 8.5f);
			break;
		}
		addRequests(tempRequest);
	}
	
	/**
	 * @param number
	 */
	public void shootNormalFruits(int number) {
		for(int i = 0; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
			req.isbomb = false;
			tempRequest.add(req);
		}
		int type = random.nextInt(4);
		switch(type) {
		case 0:
			_shootRandom(tempRequest, 0, number, 3);
			break;
		case 1:
			_shootCascade(tempRequest, 0, number, 7, 65);
			break;
		case 2:
			shootSpring(tempRequest, 0, number, 4.5f, 120);
			break;
		case 3:
			shootFollowing(tempRequest, 0, number, 8.5f);
			break;
		}
		addRequests(tempRequest);
	}
	
	/**
	 * Picks one of three patterns, each choosing guns at random without the farthest-gun bias.
	 */
	public void shootFruitsPipeline(int number) {
		for(int i = 0; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
			req.isbomb = false;
			tempRequest.add(req);
		}
		int type = random.nextInt(3);
		switch(type) {
		case 0:
			_shootRandom(tempRequest, 0, number, 4);
			break;
		case 1:
			shootCascadePipeline(tempRequest, 0, number, 8, 65);
			break;
		case 2:
			shootSpringPipeline(tempRequest, 0, number, 4.5f, 80);
			break;
		}
		addRequests(tempRequest);
	}
	
	/**
	 * Returns the shared tempRequest with fruit ids drawn from the first 10 entries of ALL_FRUIT
	 * but no trajectory. The caller applies a public pattern such as shootLine, then passes the
	 * list to shootRequests.
	 */
	public ListBuffer<ShootRequest> createFruitRequest(int number) {
		for(int i = 0; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = GameConstant.ALL_FRUIT[random.nextInt(10)];
			req.isbomb = false;
			tempRequest.add(req);
		}
		return tempRequest;
	}
	
	/**
	 * Like createFruitRequest, but leaves fruitid for the caller to set.
	 */
	public ListBuffer<ShootRequest> createSimpleFruit(int number) {
		for(int i = 0; i < number; i++) {
			ShootRequest req = createRequest();
			req.isbomb = false;
			tempRequest.add(req);
		}
		return tempRequest;
	}
	
	public int randomFruitId() {
		return GameConstant.ALL_FRUIT[random.nextInt(10)];
	}
	
	public void shootRequests(ListBuffer<ShootRequest> fruitRequest) {
		addRequests(fruitRequest);
	}
	  
	public void testShootNormalFruits(int number) {
		for(int i = 0; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
			req.isbomb = false;
			tempRequest.add(req);
		}
		// Launches every fruit from the side guns.
		shootSlope(tempRequest, 0, number, 3.5f);
		addRequests(tempRequest);
	}
	

	/***
	 * Tao phan thuong vat pham
	 * @param number
	 */
	public void shootBonusPipeline(int number) {
		// The first half (rounded up) share one random middle fruit and the rest get any model id
		// below MODEL_ALL_FRUIT; for number 5 that is 3 matching and 2 random.
		int middleAmount = (int)Math.ceil(number / 2f);
		if(middleAmount > number)
			middleAmount = number;
		int fruit = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
		
		for(int i = 0; i < middleAmount; i++) {
			ShootRequest req = createRequest();
			req.fruitid = fruit;
			tempRequest.add(req);
		}
		for(int i = middleAmount; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = random.nextInt(GLModels.MODEL_ALL_FRUIT);
			tempRequest.add(req);
		}
		int type;
		float delay = 0;
		int offset = 0;
		int cycle;
		// Splits the batch into groups of 1–3, each with its own pattern, and shifts group k by
		// 9·k.
		while(offset < number) {
			cycle = random.nextInt(3) + 1;
			// The last group is trimmed to what remains.
			if(offset + cycle > number) {
				cycle = number - offset;
			}
			type = random.nextInt(3);
			switch(type) {
			case 0:
				_shootRandom(tempRequest, offset, cycle, 3);
				break;
			case 1:
				shootCascadePipeline(tempRequest, offset, cycle, 7, 65);
				break;
			case 2:
				shootSpringPipeline(tempRequest, offset, cycle, 4.5f, 90);
				break;
			}
			// The first group keeps its own delays; later groups are shifted.
			if(delay > 0) {
				for(int i = 0; i < cycle; i++) {
					ShootRequest r = tempRequest.get(offset + i);
					r.delay += delay;
				}
			}
			offset += cycle;
			delay += 9;
		}
		addRequests(tempRequest);
	}
	

	/***
	 * Tao phan thuong vat pham
	 * @param number
	 */
	public void shootBonus(int number) {
		// Same fruit mix as shootBonusPipeline.
		int middleAmount = (int)Math.ceil(number / 2f);
		if(middleAmount > number)
			middleAmount = number;
		int fruit = GLModels.FRUIT_MIDDLE[random.nextInt(GLModels.FRUIT_MIDDLE.length)];
		for(int i = 0; i < middleAmount; i++) {
			ShootRequest req = createRequest();
			req.fruitid = fruit;
			tempRequest.add(req);
		}
		for(int i = middleAmount; i < number; i++) {
			ShootRequest req = createRequest();
			req.fruitid = random.nextInt(GLModels.MODEL_ALL_FRUIT);
			tempRequest.add(req);
		}

		int type;
		
		// Half the time it uses groups of 1–4 drawn from four patterns, spaced 9 apart; otherwise
		// the whole batch goes out as one random or cascade pattern.
		if(random.nextFloat() >= 0.5f) {
			float delay = 0;
			int offset = 0;
			int cycle;
			while(offset < number) {
				cycle = random.nextInt(4) + 1;
				if(offset + cycle > number) {
					cycle = number - offset;
				}
				type = random.nextInt(4);
				switch(type) {
				case 0:
					_shootRandom(tempRequest, offset, cycle, 3);
					break;
				case 1:
					_shootCascade(tempRequest, offset, cycle, 7, 65);
					break;
				case 2:
					shootSpring(tempRequest, offset, cycle, 4.5f, 90);
					break;
				case 3:
					shootFollowing(tempRequest, offset, cycle, 8.5f);
					break;
				}
				if(delay > 0) {
					for(int i = 0; i < cycle; i++) {
						ShootRequest r = tempRequest.get(offset + i);
						r.delay += delay;
					}
				}
				offset += cycle;
				delay += 9;
			}
		} else {
			if(random.nextFloat() > 0.5f)
				_shootRandom(tempRequest, 0, number, 3);
			else 
				_shootCascade(tempRequest, 0, number, 7, 65);
		}
		addRequests(tempRequest);
	}
}
