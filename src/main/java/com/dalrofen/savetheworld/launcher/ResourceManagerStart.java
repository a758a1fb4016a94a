/*
 * Holds, as one shared instance, the engine handles, textures and fonts used by the start scene.
 * create() must come first, because loadFont() and loadGameResources() read the activity it
 * stores. The scene must be built only after both loads, since it reads the regions and fonts as
 * public fields and captures vbom at construction. unloadFont() releases the two fonts that
 * loadFont() created.
 */
package com.dalrofen.savetheworld.launcher;

import android.graphics.Typeface;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class ResourceManagerStart {

	public GameActivityStart activity;
	public Engine engine;
	public Camera camera;
	public VertexBufferObjectManager vbom;
	private BitmapTextureAtlas repeatingBackGroundAtlas;
	public TextureRegion repeatingBackGroundRegion;
	private BuildableBitmapTextureAtlas gameObjectsAtlas;
	public TiledTextureRegion dotRegion;
	public TextureRegion backgroundSkyRegion;
	public TextureRegion musicRegion;
	public TextureRegion soundsRegion;
	public TextureRegion shareRegion;
	public TextureRegion buttonRegion;
	public TextureRegion googleRegion;
	public TextureRegion blockRegion;
	public TextureRegion logoffRegion;
	public TextureRegion achievementRegion;
	public TextureRegion leaderboardRegion;
	public Font font;
	public Font fontLogo;
	
	/**
	 * Created when the class loads; getInstance always returns this one object.
	 */
	private static final ResourceManagerStart INSTANCE = new ResourceManagerStart();

	private ResourceManagerStart() { }

	public static ResourceManagerStart getInstance() {
		return INSTANCE;
	}

	/**
	 * Only stores references and loads nothing; a second call replaces them for later loads but
	 * not for a scene already built.
	 */
	public void create(GameActivityStart activity, Engine engine, Camera camera, VertexBufferObjectManager vbom) {
		this.activity = activity;
		this.engine = engine;
		this.camera = camera;
		this.vbom = vbom;
	}

	public void loadFont() {
		// Stroke font on a 256x256 texture page: size 50, antialiased, white fill with a 2-pixel
		// black outline.
		font = FontFactory.createStroke(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				Typeface.create(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Medium.ttf"), Typeface.NORMAL), 
				50, true, Color.WHITE_ABGR_PACKED_INT, 2, Color.BLACK_ABGR_PACKED_INT);
		font.load();
		
		// Same settings as font but with the logo typeface.
		fontLogo = FontFactory.createStroke(activity.getFontManager(), activity.getTextureManager(), 256, 256,
				Typeface.create(Typeface.createFromAsset(activity.getAssets(), "fonts/ftpstrps.ttf"), Typeface.NORMAL), 
				50, true, Color.WHITE_ABGR_PACKED_INT, 2, Color.BLACK_ABGR_PACKED_INT);
		fontLogo.load();
	}
	
	/**
	 * Must follow loadFont; before it both fields are null.
	 */
	public void unloadFont(){
		font.unload();
		fontLogo.unload();
	}
	
	public void loadGameResources() {
		// Sets a static base path in the factory, so every asset name below resolves under gfx/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// The background gets its own atlas with repeating wrap mode, and the image is placed by
		// hand at (0, 0).
		repeatingBackGroundAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.REPEATING_BILINEAR_PREMULTIPLYALPHA); 
		repeatingBackGroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(repeatingBackGroundAtlas, activity,
				"background.jpg", 0, 0);
		repeatingBackGroundAtlas.load();

		// A buildable atlas packs its regions automatically; they have no position until build()
		// runs.
		gameObjectsAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		backgroundSkyRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "cloud.png");
		buttonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "button.png");
		achievementRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_achievement.png");
		leaderboardRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_leaderboard.png");
		googleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_google_logo.png");
		shareRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_menu_share.png");
		musicRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_music.png");
		soundsRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_sounds.png");
		blockRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_menu_block.png");
		logoffRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameObjectsAtlas, activity.getAssets(), "ic_off.png");
		// Splits ufo.png into 8 columns and 1 row of frames.
		dotRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameObjectsAtlas, activity.getAssets(), "ufo.png", 8, 1);
			
		try {
			// Packs with 2 pixels of atlas border spacing, 0 spacing between sources and 2 pixels
			// of padding around each; build must run before load so the regions have positions.
			gameObjectsAtlas.build(new BlackPawnTextureAtlasBuilder<>(2, 0, 2));
			gameObjectsAtlas.load();
		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			// A packing failure becomes an unchecked exception, so loading stops instead of
			// continuing with unplaced regions.
			throw new RuntimeException("Error while loading Splash textures", e);
		}
	}
}
