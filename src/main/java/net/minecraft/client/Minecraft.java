/*
 * Creates the window and GL state, then runs a fixed loop: poll events, tick, draw, swap buffers
 * and sleep out the rest of 50 ms. A world starts either through startLocalWorld or, once
 * ConnectingScreen holds a connected NetHandler, through startNetworkWorld. Both paths end in
 * startWorld, which ties the player to the world. GLFW key events pass through onKey to the open
 * screen or to the player's movement input.
 */
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallbackI;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.font.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.IngameGui;
import net.minecraft.client.network.NetHandler;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.player.ClientPlayerBase;
import net.minecraft.client.player.KeyboardMovementInput;
import net.minecraft.client.player.NetworkClientPlayer;
import net.minecraft.client.render.entity.RenderDispatcher;
import net.minecraft.client.texture.TextureManager;
import net.minecraft.game.entity.Entity;
import net.minecraft.game.world.World;
import util.MathHelper;

/**
 * The game client: a window, a local world or a server's, the player, and the loop that ticks
 * them 20 times a second and draws them.
 */
public class Minecraft {
    /**
     * Read only through isRenderNameTags. Nothing in this class sets it, so it stays true.
     */
    private static boolean renderNameTags = true;

    public final Session session;
    public final long window;
    public int displayWidth = 854;
    public int displayHeight = 480;
    public GameSettings gameSettings = new GameSettings();
    public TextureManager renderEngine;
    public FontRenderer fontRenderer;
    public RenderDispatcher renderDispatcher;
    public EffectRenderer effectRenderer = new EffectRenderer();
    public IngameGui ingameGui = new IngameGui(this);
    public World world;
    public ClientPlayerBase player;
    /**
     * Null means no screen is open: key presses then reach the player, and only the chat overlay
     * is drawn.
     */
    public volatile GuiScreen currentScreen;
    /**
     * Set only for a server world. runTick pumps its packets each tick, and run closes it on exit.
     */
    public NetHandler netHandler;

    // The window's GL context must be current: textures are uploaded here.
    public Minecraft(Session session, long window) {
        this.session = session;
        this.window = window;
        // There are no lights: lighting, which the renderers switch on and off, keeps the colour.
        GL11.glLightModelfv(2899, new float[] { 1.0F, 1.0F, 1.0F, 1.0F });
        GL11.glEnable(2903);
        // Order matters here. The font and the render dispatcher both take the texture manager,
        // and the dispatcher also takes the font.
        this.renderEngine = new TextureManager(this.gameSettings);
        this.fontRenderer = new FontRenderer(this.renderEngine);
        this.renderDispatcher = new RenderDispatcher(this.renderEngine, this.gameSettings, this.fontRenderer);
    }

    /**
     * Opens a window and makes its GL context current on this thread. Tests pass visible false.
     */
    public static long createWindow(int width, int height, boolean visible) {
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("Unable to initialise GLFW: is there a display?");
        }

        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, visible ? GLFW.GLFW_TRUE : GLFW.GLFW_FALSE);
        // A monitor of 0 makes the window windowed, and a share of 0 gives it its own context.
        long window = GLFW.glfwCreateWindow(width, height, "Game client", 0L, 0L);

        if (window == 0L) {
            throw new IllegalStateException("Unable to create the window");
        }

        // GL.createCapabilities needs a current context, so the context is made current first.
        // Every later GL call must run on this thread.
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
        return window;
    }

    /**
     * Arguments: username, then optionally host and port. Without a host the game runs a local
     * world.
     */
    public static void main(String[] args) {
        // Only one or three arguments are accepted, so a host given without a port is rejected.
        if (args.length != 1 && args.length != 3) {
            System.err.println("Usage: <username> [<host> <port>]");
            System.exit(1);
        }

        // The window must exist before the constructor runs, because the constructor issues GL
        // calls and uploads textures.
        Minecraft minecraft = new Minecraft(new Session(args[0]), createWindow(854, 480, true));

        if (args.length == 3) {
            // A non-numeric port throws NumberFormatException here, after the window is already
            // open.
            minecraft.displayGuiScreen(new ConnectingScreen(minecraft, args[1], Integer.parseInt(args[2])));
        } else {
            minecraft.startLocalWorld();
        }

        // Blocks until the window closes.
        minecraft.run();
    }

    public static boolean isRenderNameTags() {
        return renderNameTags;
    }

    public void startLocalWorld() {
        World world = new World(false);
        world.createChunksAround(world.properties.spawnX, world.properties.spawnZ, 2);
        startWorld(world, new ClientPlayerBase(this, world, this.session, 0));
    }

    // The connected handler becomes the player's link to the server.
    public void startNetworkWorld(NetHandler netHandler) {
        // Stored before the world is built, so runTick reads this connection's packets on every
        // later tick.
        this.netHandler = netHandler;
        World world = new World(true);
        NetworkClientPlayer player = new NetworkClientPlayer(this, world, this.session, netHandler);
        // Chunks load around wherever the new player was placed, floored to block coordinates: x
        // -0.5 gives block -1.
        world.createChunksAround(MathHelper.floor(player.posX), MathHelper.floor(player.posZ), 2);
        startWorld(world, player);
        // Closes whatever screen is open, normally the ConnectingScreen that called this from its
        // updateScreen.
        displayGuiScreen(null);
    }

    /**
     * Every world switch goes through here. It points the player at the new world, clears its dead
     * flag, keeps any movement input it already has and spawns it.
     */
    private void startWorld(World world, ClientPlayerBase player) {
        this.world = world;
        player.world = world;
        player.isDead = false;

        // A player moved between worlds keeps its existing input, so only a player without one
        // gets a new one.
        if (player.input == null) {
            player.input = new KeyboardMovementInput(this.gameSettings);
        }

        world.spawnEntity(player);
    }

    // Moves the player into a new local world of that dimension.
    public void setDimension(int dimension) {
        // The player leaves the old world first. The old world is dropped once startWorld replaces
        // this.world.
        this.world.removeEntity(this.player);
        World world = new World(false);
        // Set before createChunksAround, so the chunks are made with the new dimension already in
        // place.
        world.dimension = dimension;
        world.createChunksAround(MathHelper.floor(this.player.posX), MathHelper.floor(this.player.posZ), 2);
        startWorld(world, this.player);
    }

    public void displayGuiScreen(GuiScreen screen) {
        this.currentScreen = screen;

        if (screen != null) {
            // Screens work in half the window's pixels: 854 by 480 gives 427 by 240. Passing null
            // closes the screen with no callback.
            screen.setWorldAndResolution(this, this.displayWidth / 2, this.displayHeight / 2);
        }
    }

    // Pressed keys go to the open screen, or else move the player; released keys stop moving it.
    public void onKey(int keyCode, int action) {
        if (action == GLFW.GLFW_PRESS && this.currentScreen != null) {
            this.currentScreen.keyTyped(keyCode);
        } else if (action != GLFW.GLFW_REPEAT && this.player != null) {
            this.player.input.setKeyState(keyCode, action == GLFW.GLFW_PRESS);
        }
    }

    public void runTick() {
        if (this.currentScreen != null) {
            // The screen runs first, so a ConnectingScreen that calls startNetworkWorld here has
            // its connection's packets read again below in the same tick.
            this.currentScreen.updateScreen();
        }

        if (this.netHandler != null) {
            this.netHandler.processReadPackets();
        }

        if (this.world != null) {
            this.world.tick();
        }

        this.effectRenderer.updateEffects();
    }

    /**
     * Draws the world's entities from the player's eyes, then the chat lines and the open screen
     * in GUI coordinates, half the window's size.
     */
    public void render(float partialTicks) {
        GL11.glViewport(0, 0, this.displayWidth, this.displayHeight);
        GL11.glClearColor(0.5F, 0.7F, 1.0F, 1.0F);
        GL11.glClear(16384 | 256);
        GL11.glEnable(3553);

        if (this.world != null && this.player != null) {
            GL11.glMatrixMode(5889);
            GL11.glLoadIdentity();
            // This is half the near plane's height for a 70-degree vertical view: 0.05 times tan
            // 35 degrees is about 0.035. The aspect ratio, 854 / 480 ≈ 1.78, widens it.
            double near = 0.05D * Math.tan(Math.toRadians(35.0D));
            double aspect = (double) this.displayWidth / this.displayHeight;
            GL11.glFrustum(-near * aspect, near * aspect, -near, near, 0.05D, 256.0D);
            GL11.glMatrixMode(5888);
            GL11.glLoadIdentity();
            // The view matrix holds rotation only. The camera's position reaches the dispatcher
            // through setCamera instead.
            GL11.glRotatef(this.player.rotationPitch, 1.0F, 0.0F, 0.0F);
            GL11.glRotatef(this.player.rotationYaw + 180.0F, 0.0F, 1.0F, 0.0F);
            GL11.glEnable(2929);
            this.renderDispatcher.setCamera(this.world, this.player);

            for (Object entity : this.world.loadedEntityList) {
                // The local player is not drawn, because the view is from its own eyes.
                if (entity != this.player) {
                    this.renderDispatcher.renderEntity((Entity) entity, partialTicks);
                }
            }

            this.effectRenderer.renderEffects(this.player.posX, this.player.posY, this.player.posZ);
        }

        int width = this.displayWidth / 2;
        int height = this.displayHeight / 2;
        // Depth is cleared again, so the overlay and the screen always draw over the world.
        GL11.glClear(256);
        GL11.glDisable(2929);
        GL11.glMatrixMode(5889);
        GL11.glLoadIdentity();
        // The origin is top-left with y pointing down, which matches the GUI coordinates. The
        // translate to -2000 below puts z 0 in the middle of the 1000 to 3000 depth range.
        GL11.glOrtho(0.0D, width, height, 0.0D, 1000.0D, 3000.0D);
        GL11.glMatrixMode(5888);
        GL11.glLoadIdentity();
        GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
        this.ingameGui.renderGameOverlay(height);

        if (this.currentScreen != null) {
            // Mouse coordinates are always passed as 0, 0.
            this.currentScreen.drawScreen(0, 0, partialTicks);
        }
    }

    // Runs until the window is closed.
    public void run() {
        // glfwPollEvents calls this callback on the loop's thread, so onKey never runs alongside a
        // tick.
        GLFW.glfwSetKeyCallback(this.window, new GLFWKeyCallbackI() {
            @Override
            public void invoke(long window, int key, int scancode, int action, int mods) {
                onKey(key, action);
            }
        });

        while (!GLFW.glfwWindowShouldClose(this.window)) {
            long tickStart = System.nanoTime();
            GLFW.glfwPollEvents();
            runTick();
            // Each frame is exactly one tick, so partialTicks is always 0.
            render(0.0F);
            GLFW.glfwSwapBuffers(this.window);
            // Sleeps out the rest of the 50 ms tick: a tick that took 12 ms sleeps 38. A tick over
            // 50 ms doesn't sleep, and the loop does not catch up.
            long sleep = 50L - (System.nanoTime() - tickStart) / 1000000L;

            if (sleep > 0L) {
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop, but the cleanup below still runs.
                    break;
                }
            }
        }

        // The connection is closed before the window and GLFW are torn down.
        if (this.netHandler != null) {
            this.netHandler.close();
        }

        GLFW.glfwDestroyWindow(this.window);
        GLFW.glfwTerminate();
    }
}
