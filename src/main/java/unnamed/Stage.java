/*
 * Plays a timed sequence frame by frame, then hands control back to the owner. advance fires the
 * Timers set for the current frame, counts up to maxFrames and then calls owner.setStage, either
 * after restarting the loader or after saving the three layers in phase 1. render draws the
 * segment of the track that covers the current frame inside a centred clip window. release saves
 * the layers in phase 1 and drops the arrays, timers and segments.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public final class Stage implements Renderable
{
    public GameApp owner;
    public int maxFrames;
    public int frame;

    public int phase;

    public Track track;

    public Sprite background[], sprites[], overlays[];

    public boolean running;

    public Sprite items[];

    public boolean reload;

    public Timer events[];

    public Loader loader;

    public Stage( GameApp owner )
    {
        this.owner = owner;
    }

    public void reset()
    {
    }

    // Renderable implementation

    public void advance()
    {
        // Frames move only while running is true and input is not paused, and running is cleared
        // at the end, so the hand-off below runs once.
        if ( running && !Input.paused )
        {
            // Timers are checked before frame increments, so a timer at maxFrames still fires, and
            // several timers may share a frame.
            if ( events != null )
                for ( int i = 0; i < events.length; i++ )
                    if ( events[ i ].frame == frame )
                        events[ i ].fire();

            // With maxFrames 3 and frame at 0, the first three calls count to 3 and the fourth
            // call does the hand-off.
            if ( frame < maxFrames )
                frame++;
            else
            {
                running = false;

                if ( reload )
                {
                    // The loader is closed, started again and dropped before the owner switches
                    // stage, so it must be non-null here.
                    loader.close();
                    loader.start();

                    loader = null;

                    owner.setStage( owner.items, 0, true, true, true );
                }
                else
                {
                    if ( phase == 1 )
                    {
                        loader.keepAlive = true;
  
                        // The layers go to slots 0, 1 and 2, the same slots release uses.
                        loader.save( background, 0 );
                        loader.save( sprites, 1 );
                        loader.save( overlays, 2 );


                        loader = null;
                    }
                    // This branch passes -1 and three false flags, where the reload branch passes
                    // 0 and true.
                    owner.setStage( owner.items, -1, false, false, false );
                }
            }
        }
    }

    public void render( Graphics g )
    {
        // clear last frame
        g.setColor( 0xFF000000 );
        g.fillRect( 0, 0, Input.screenWidth, Input.screenHeight );

        if ( this.track == null )
            return;

        Segment s = null;

        // The first segment whose range holds the frame wins, and if none matches, only the black
        // fill shows.
        for ( int j = 0; j < track.segments.length; j++ )
        {
            Segment segment = track.segments[j];

            if ( segment.start <= frame && segment.end >= frame )
            {
                s = segment;

                break;
            }                           
        }

        if ( s != null )
        {
            // Pans the camera linearly between startX and endX, counting frames from the
            // segment's start. For example, startX 0, endX 100, start 10, end 60 and frame 35
            // give 50. A segment with end equal to start throws ArithmeticException here.
            int camera = s.startX + ( frame - s.start ) * ( s.endX - s.startX ) / ( s.end - s.start );
            Input.setCameraX( camera );
          
            // For example, widthPercent 50 on a 240-pixel screen gives a 120-pixel window.
            int width = s.widthPercent * Input.screenWidth / 100;
            int height = s.heightPercent * Input.screenHeight / 100;

            Offset offset = s.offsetAt( this.frame );

            if ( offset == null )
                return;

            // The offset moves back by half the window, 60 in that example, so the view centres on
            // it.
            offset.shift( -width >> 1, -height >> 1 );

            // The clip is centred on screen: (240 - 120) >> 1 puts its left edge at 60.
            g.setClip( ( ( Input.screenWidth - width ) >> 1 ), ( ( Input.screenHeight - height ) >> 1 ), width, height );

            // This checks the phase of the track's stage, not this stage's phase.
            if ( track.stage.phase == 1 )
            {
                 track.actor.visible = true;
                 track.actor.opaque = true;
                 track.actor.frozen = true;

                 track.actor.setPosition( offset.x, offset.y );

                 track.actor.draw( g, 0, 0, false );
            }
            else
            {
                 Stage stage = track.stage;
                 int l;

                 for ( l = 0; l < stage.background.length; l++ )
                     stage.background[ l ].draw( g, offset.x, offset.y );

                 for ( l = 0; l < stage.sprites.length; l++ )
                     stage.sprites[ l ].draw( g, offset.x, offset.y );

                 for ( l = 0; l < stage.overlays.length; l++ )
                     stage.overlays[ l ].draw( g, offset.x, offset.y );
            }
        }
    }

    public void release()
    {
        // The layers are saved only in phase 1 and only when sprites is set.
        if ( sprites != null  )
        {
            if ( phase == 1 )
            {
                loader.save( background, 0 );
                loader.save( sprites, 1 );
                loader.save( overlays, 2 );
            }
        }

        background = sprites = overlays = null;

        if ( events != null )
        {
            for ( int i = 0; i < events.length; i++ )
                events[ i ] = null;

            events = null;
        }

        // Unlike render, release does not check track, so track must be non-null here.
        for ( int i = 0; i < track.segments.length; i++ )
            track.segments[ i ] = null;

        track.segments = null;

        track = null;
    }

    public void handleEvent( Event evt )
    {
    }

    public void readState( DataInputStream in )
    {
    }
}
