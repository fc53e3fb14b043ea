/*
 * Draws the scene held by a WorldController each frame through one SpriteBatch and an orthographic
 * camera centred at the origin. The controller owns every sprite and the camera helper, and the
 * renderer only reads them, copies the helper's state onto its camera and draws in a fixed
 * back-to-front order. Until resize runs, the camera spans the full VIEWPORT_WIDTH; resize then
 * fits it to the screen and publishes the result in the static ViewportWidth.
 */
package sk.raldevex.borgbackground;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

public class WorldRenderer implements Disposable {

    private OrthographicCamera _camera;
    private SpriteBatch _batch;
    private WorldController _worldController;

    /**
     * Static, so every instance and other classes share it; it is set only in resize.
     */
    public static float ViewportWidth;
    public int DeviceWidth;

    public WorldRenderer(WorldController worldController) {
        this._worldController = worldController;
        init();
    }

    private void init() {
        _batch = new SpriteBatch();
        _camera = new OrthographicCamera(Constants.VIEWPORT_WIDTH, Constants.VIEWPORT_HEIGHT);
        _camera.position.set(0, 0, 0);
        _camera.update();
    }

    public void render() {
        // The helper's state goes onto the camera before its combined matrix reaches the batch, so
        // each frame draws with that frame's camera.
        _worldController.CameraHelper.applyTo(_camera);
        _batch.setProjectionMatrix(_camera.combined);

        _batch.begin();


        // Sprites draw in call order, so each later group covers the earlier ones: background,
        // then the planets or moon and earth, the ship, the lights and the green dots.
        for (Sprite backgroundSprite : _worldController.BackgroundSprites) {
            backgroundSprite.draw(_batch);
        }

        if (Constants.VERSION == Constants.VERSION_OLD) {
            _worldController.PlanetLeft.draw(_batch);
            _worldController.PlanetRight.draw(_batch);
            _worldController.Light3.draw(_batch);
            _worldController.Light2.draw(_batch);
            _worldController.Light1.draw(_batch);
        } else {
            _worldController.Moon.draw(_batch);
            _worldController.Earth.draw(_batch);
            _worldController.EarthAnimation.draw(_batch);
        }

        _worldController.Ship.draw(_batch);

        for( MySprite lightSprite: _worldController.LightSprites) {
            if (lightSprite.IsShowing) lightSprite.draw(_batch);
        }

        for (int i = 0; i < _worldController.GreenDots.length; i++) {
            _worldController.GreenDots[i].draw(_batch);
        }

        _batch.end();
    }

    public void resize(int width, int height) {
        // Keeps the viewport height fixed and derives the width from the screen's aspect ratio,
        // capped at VIEWPORT_WIDTH, so a wide screen never shows more than that width.
        if (Constants.VIEWPORT_HEIGHT / height * width > Constants.VIEWPORT_WIDTH){
            _camera.viewportWidth = Constants.VIEWPORT_WIDTH;
        }
        else _camera.viewportWidth = Constants.VIEWPORT_HEIGHT / height * width;

        ViewportWidth = _camera.viewportWidth;
        DeviceWidth = width;

        _camera.position.set(0, 0, 0);
        // The helper is reset after the camera is recentred, so the next render starts from a
        // default view.
        _worldController.CameraHelper.reset();
        _camera.update();
    }

    @Override
    public void dispose() {
        _batch.dispose();
    }
}
