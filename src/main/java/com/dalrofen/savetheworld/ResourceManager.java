/*
 * Holds one shared instance with the engine, activity, camera and vertex buffer manager, plus the
 * font, texture regions and sounds that game code reads straight from its public fields. create
 * must run before loadFont or loadGameResources, because both read the activity field.
 * loadGameResources reads images under gfx/ into three texture atlases and sounds under sfx/, then
 * loads them. Errors while packing the atlas or creating sounds are rethrown as RuntimeException,
 * so a failed load stops the caller.
 */
package com.dalrofen.savetheworld;

import android.graphics.Typeface;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class ResourceManager {
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps this the only instance.
	 */
	private static final ResourceManager INSTANCE = new ResourceManager();
	
	public Engine engine;
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;
	
	public Font font;

	public TextureRegion backgroundSkyRegion;
	public TextureRegion greenDotRegion;
	public TextureRegion blueDotRegion;
	public TextureRegion pointerRegion;
	public TextureRegion radarRegion;
	public TextureRegion shootButtonRegion;

    public ITextureRegion mOnScreenControlBaseTextureRegion;
    public ITextureRegion mOnScreenControlKnobTextureRegion;
    public BitmapTextureAtlas mOnScreenControlTexture;
    
	public TiledTextureRegion helicopterRegion;
	public TiledTextureRegion explosionRegion;
	public TiledTextureRegion laserRegion;
	public TiledTextureRegion rocketRegion;
	public TiledTextureRegion ufoRegion;
    public TextureRegion      repeatingBackGroundRegion;
    
    private BuildableBitmapTextureAtlas gameObjectsAtlas;
    private BitmapTextureAtlas            repeatingBackGroundAtlas;

	public Sound sndShootLaser;
	public Sound sndExplosion;
	public Sound sndDiamond;
	public Sound sndExtraLife;
	public Sound sndRocket;
	public Sound sndFailure;

	private ResourceManager() { }

	public static ResourceManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Only stores the references and loads nothing; every load method below dereferences activity,
	 * so this call has to come first.
	 */
	public void create(GameActivity activity, Engine engine, BoundCamera camera, VertexBufferObjectManager vbom) {
		this.activity = activity;
		this.engine = engine;
		this.camera = camera;
		this.vbom = vbom;
	}

	public void loadFont() {
		// Bold sans-serif at size 50 on a 256x256 font texture, antialiased, with white glyphs and
		// a black stroke 2 pixels wide.
		font = FontFactory.createStroke(this.activity.getFontManager(), 
				activity.getTextureManager(), 256, 256, 
				Typeface.create(Typeface.SANS_SERIF,Typeface.BOLD), 
				50, true, Color.WHITE_ABGR_PACKED_INT, 2.0f, Color.BLACK_ABGR_PACKED_INT);
		// The font has to be loaded before any text that uses it is drawn.
		font.load();
	}
	
	/**
	 * loadFont must have run first; otherwise font is still null.
	 */
	public void unloadFont() { font.unload(); }

	public void loadGameResources() {
		// Sets the prefix for every createFromAsset call after it, so "background.jpg" resolves to
		// gfx/background.jpg and the sfx/ sound paths are unaffected.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Repeating texture options let the background tile by wrapping texture coordinates
		// instead of clamping at the edges.
		repeatingBackGroundAtlas = 
		    new BitmapTextureAtlas(
		            activity.getTextureManager(), 
		            1024, 1024, 
		            TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA);
        repeatingBackGroundRegion = 
            BitmapTextureAtlasTextureRegionFactory.createFromAsset( 
            		repeatingBackGroundAtlas, 
            		activity, 
            		"background.jpg", 
                    0, 0);
        repeatingBackGroundAtlas.load();

		// A buildable atlas takes regions without coordinates; each region gets its place only
		// when build runs below.
		gameObjectsAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		backgroundSkyRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "cloud.png");		    
		greenDotRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "greenDot.png");
		// Eight columns in one row give eight animation frames, each one eighth of the image wide.
		ufoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameObjectsAtlas, activity.getAssets(), "ufo.png", 8, 1);
		blueDotRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "blueDot.png");
		pointerRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "pointer.png");		
		radarRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "radar.png");
		shootButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "shoot.png");		
		helicopterRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameObjectsAtlas, activity.getAssets(), "helicopter.png", 3, 1);
		explosionRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameObjectsAtlas, activity.getAssets(), "explosion.png", 6, 1);
		// One column and four rows give four frames stacked vertically.
		laserRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameObjectsAtlas, activity.getAssets(), "fireball.png", 1, 4);
		rocketRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameObjectsAtlas, activity.getAssets(), "rocket.png",1,2);
        // The base goes at x 0 and the knob at x 128, so each image can be up to 128 pixels wide
        // and 128 high without overlapping.
        this.mOnScreenControlTexture = new BitmapTextureAtlas(this.activity.getTextureManager(), 256, 128, TextureOptions.BILINEAR);
        this.mOnScreenControlBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this.activity, "onscreen_control_base.png", 0, 0);
        this.mOnScreenControlKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mOnScreenControlTexture, this.activity, "onscreen_control_knob.png", 128, 0);
		try { 
			// The builder arguments set 2 pixels of spacing at the atlas border, 0 between sources
			// and 2 of padding around each source. If the images do not fit in 1024x1024, it
			// throws and the exception below is raised. Build must come before load.
			gameObjectsAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(2, 0, 2)); 
			gameObjectsAtlas.load();
            this.mOnScreenControlTexture.load();
		} 
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) { throw new RuntimeException("Error while loading Splash textures", e); } 

		try { 
			// All six sounds come from the engine's sound manager. An exception stops the
			// sequence, and the sounds assigned before it stay in their fields.
			sndShootLaser = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/fly.mp3"); 
			sndExplosion  = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/explosion.mp3"); 
			sndDiamond    = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/diamond.mp3");
			sndExtraLife  = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/extra_life.mp3");
			sndRocket     = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/rocket.mp3");
			sndFailure     = SoundFactory.createSoundFromAsset(activity.getEngine().getSoundManager(), activity, "sfx/failure.mp3");
		} 
		catch (Exception e) { throw new RuntimeException("Error while loading sounds", e); }
	}
}
