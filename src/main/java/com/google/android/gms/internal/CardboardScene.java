/*
 * Holds the viewer's scene state and advances it once per frame: the panorama shown, the one
 * fading in, the four-slot pages of thumbnails, the page arrows and the thumbnail being looked at.
 * update and the input and lifecycle methods are synchronized, and the load thread takes the same
 * lock, so each sees mode, currentPano and nextPano unchanged while it runs. A trigger in mode 2
 * starts switchToPano, whose thread sets nextPano. update then moves it into currentPano once it
 * has faded in. Releasing a pano always goes through unprepare.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.opengl.Matrix;

import com.google.android.apps.cyclops.analytics.Timer;
import com.google.android.apps.cyclops.audio.AudioPlayer;
import com.google.android.apps.cyclops.common.InstanceMap;
import com.google.android.apps.cyclops.image.StereoPanorama;
import com.google.android.apps.cyclops.image.StereoPanoramaIO;
import com.google.android.apps.cyclops.rendering.MatrixUtil;
import com.google.android.apps.cyclops.rendering.ThumbnailList;
import com.google.android.apps.cyclops.rendering.ThumbnailSlot;
import com.google.android.apps.cyclops.rendering.ThumbnailSlotLoader;
import com.google.android.apps.cyclops.rendering.ThumbnailView;
import com.google.android.apps.cyclops.rendering.TilePair;
import com.google.android.apps.cyclops.settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The top-level coordinator for the Cardboard scene. Manages the panorama/preview model.
 */
public class CardboardScene {

  public final Timer updateTimer = new Timer(Timer.Name.CARDBOARD_SCENE_UPDATE);
  /**
   * Every update clears and refills this list. getTiles hands out this same list, so a caller sees
   * it change on the next frame.
   */
  public final ArrayList<TilePair> tiles = new ArrayList<TilePair>(); // reused each frame

  public final Settings settings;
  public final AudioPlayer audioPlayer;
  public final ThumbnailList thumbnails;
  public final SceneArrow upArrow;
  public final SceneArrow downArrow;
  public final Executor glExecutor;
  public final Executor loadExecutor;
  public final StereoPanoramaIO stereoPanoIO = InstanceMap.get(StereoPanoramaIO.class);

  public ScenePano currentPano = null;
  public ScenePano nextPano = null; // really only non-null during transitions

  // 1 if a pano is centered, 2 if the pano thumbnails are being shown, 3 if a thumbnail has been selected but not loaded
  public int mode = 0;
  /**
   * setInitialPano and every switchToPano raise this count, even a switch whose load fails.
   * onResume resets it.
   */
  public int numPanosViewed = 0;

  public CardboardScene(Context context, AudioPlayer audioPlayer, Executor glExecutor,
      Executor loadExecutor) {
    this.settings = new Settings(context);
    this.audioPlayer = audioPlayer;
    this.glExecutor = glExecutor;
    this.loadExecutor = loadExecutor;

    // Set up UI components.
    this.thumbnails = new ThumbnailList(loadExecutor, glExecutor);
    this.upArrow = new SceneArrow(context,
        SceneArrow.UP);
    this.downArrow = new SceneArrow(context,
        SceneArrow.DOWN);
  }


  /**
   * Updates model (meshes and transitions) once a frame.
   */
  public synchronized void update(float[] headView, float heading, float pitch, float roll) {
    // Mode 0 lasts until setInitialPano or setAvailablePanos runs. Returning here, before
    // tiles.clear, leaves the list as it was.
    if (mode == 0) {
      // not initialized
      return;
    }
    updateTimer.start();
    tiles.clear();

    // Thumbnails open by themselves only when there is no current pano and the head is not pitched
    // down past -60 degrees or rolled past 60 degrees.
    if (mode == 1 && currentPano == null && pitch > -60 && Math.abs(roll) < 60) {
      // no current pano to show, so show the pano selection scene
      mode = 2;
      // The thumbnails open at the current heading, in front of the user.
      showThumbnails(heading);
    }

    // The field is read once into a local. A loader thread assigns nextPano in switchToPano, and
    // this frame needs one stable reference.
    ScenePano nextPanoThreadSafe = nextPano;
    if (nextPanoThreadSafe != null
            && nextPanoThreadSafe.getRootAlpha().getCurrentValue() == 1) {
      // next pano has fully faded in
      if (currentPano != null) {
        // The old pano is released later on the GL thread, after this frame has already dropped it
        // from currentPano.
        unprepare(currentPano);
      }
      currentPano = nextPanoThreadSafe;
      currentPano.setMuted(false);
      // The local is cleared together with the field, so the block further down does not update or
      // draw this pano a second time in the same frame.
      nextPano = nextPanoThreadSafe = null;
      mode = 1;

      // Resets the HOLD or FADE_OUT behaviour that was set while the switch was running.
      thumbnails.selectedBehavior =
          ThumbnailList.NORMAL;
      // onTrigger and switchToPano paused the audio. It restarts here only when sound is on.
      if (settings.playSound()) {
        audioPlayer.open(currentPano.getPano().audio);
        audioPlayer.play();
      }
    }

    // Calculate transitions and update tile draw info
    if (currentPano != null) {
      // While a switch is fading, both panos are updated in the same frame and both add their root
      // and tiles, the current pano first.
      currentPano.update();
      tiles.addAll(currentPano.getRoot());
      tiles.addAll(currentPano.getTiles());
    }
    if (nextPanoThreadSafe != null) {
      nextPanoThreadSafe.update();
      // Once the next pano starts fading in, fade out the selected thumbnail
      if (nextPanoThreadSafe.getRootAlpha().getCurrentValue() > 0) {
        thumbnails.selectedBehavior =
            ThumbnailList.FADE_OUT;
      }

      tiles.addAll(nextPanoThreadSafe.getRoot());
      tiles.addAll(nextPanoThreadSafe.getTiles());
    }

    // Update the side arrows
    upArrow.setVisible(mode == 2
        && (thumbnails.nextPageIndex != thumbnails.pageIndex
            ? thumbnails.nextPageIndex > 0
            : thumbnails.pageIndex > 0));
    // During a page change, both arrows follow the target page. With 3 pages, pageIndex 0 and
    // nextPageIndex 1, both arrows show. Once nextPageIndex is 2, the down arrow hides, because 2
    // is not below 3 - 1.
    downArrow.setVisible(mode == 2
        && (thumbnails.nextPageIndex != thumbnails.pageIndex
            ? thumbnails.nextPageIndex < thumbnails.getNumPages() - 1
            : thumbnails.pageIndex < thumbnails.getNumPages() - 1));

    upArrow.update(headView, tiles);
    downArrow.update(headView, tiles);

    // Drop the thumbnail selection if the user is looking at one of the side arrows.
    boolean hasSelection = mode == 2;
    // Only mode 2 picks thumbnails by gaze. In modes 1 and 3, selectedSlot keeps the value it had.
    if (hasSelection && (upArrow.isHighlighted() || downArrow.isHighlighted())) {
      hasSelection = false;
      thumbnails.selectedSlot = null;
    }

    // Add thumbnail meshes, unless there are no panos
    if (!thumbnails.availablePanos.isEmpty()) {
      // While availablePanos is empty, this whole block is skipped and no thumbnail tiles are
      // drawn. A page change is pending while pageIndex differs from nextPageIndex, which includes
      // the -1 start that setAvailablePanos sets.
      if (thumbnails.pageIndex != thumbnails.nextPageIndex) {
        // Loads are queued only while the thumbnails are visible. While the list is hidden, slots
        // whose targets have not loaded keep waiting.
        if (thumbnails.visible) {
          // Start loading the left-eye images of the next page's slots.
          int end;
          int step;
          int index;
          // Paging forward queues loads from the last slot down; paging backward queues them from
          // the first slot up. Each slot is visited once either way, because end is one past the
          // last index in the walk.
          if (thumbnails.nextPageIndex > thumbnails.pageIndex) {
            // With four slots, paging forward visits 3, 2, 1, 0 and paging backward visits 0, 1,
            // 2, 3.
            index = thumbnails.slots.size() - 1;
            end = -1;
            step = -1;
          } else {
            end = thumbnails.slots.size();
            index = 0;
            step = 1;
          }
          for (; index != end; index += step) {
            ThumbnailSlot target = thumbnails.slots.get(index).transitionTarget;
            if (target != null
                && target.getLeftEyeState()
                    == ThumbnailSlot.UNLOADED) {
              Executor executor = thumbnails.loadExecutor;
              // The state is checked again through the field right before the switch to LOADING. A
              // target already LOADING or LOADED is never queued twice, even though this check
              // runs on every frame of the page change.
              if (target.leftEyeState
                  == ThumbnailSlot.UNLOADED) {
                target.leftEyeState =
                    ThumbnailSlot.LOADING;
                // The loader is kept on the target in leftEyeLoader and runs on the list's load
                // executor, not on this thread.
                target.leftEyeLoader = new ThumbnailSlotLoader(target.path, true);
                executor.execute(target.leftEyeLoader);
              }
            }
          }
        }

        // Advance the page transition of each slot whose target has loaded.
        boolean transitioning = false;
        // The slide direction is fixed once per frame from the page indices, so every slot in a
        // page change animates the same way.
        int direction = thumbnails.pageIndex < thumbnails.nextPageIndex
            ? ThumbnailSlot.FORWARD
            : ThumbnailSlot.BACKWARD;
        for (int i = 0; i < thumbnails.slots.size(); i++) {
          ThumbnailSlot slot = thumbnails.slots.get(i);
          ThumbnailSlot target = slot.transitionTarget;
          if (target != null) {
            if (target.getLeftEyeState()
                == ThumbnailSlot.LOADED) {
              // Only a loaded target gets the progress target 1.0. A slot's slide therefore starts
              // when its own image is ready, not when the whole page is.
              slot.transitionDirection = direction;
              slot.transitionProgress.setTargetValue(1.0);
            }
            // This guard repeats the null check above, so the crop update runs for every slot with
            // a target, loaded or not. Until the target loads, its progress value is simply
            // advanced toward whatever target was last set.
            if (slot.transitionTarget != null) {
              slot.transitionProgress.update();
              float progress = (float) slot.transitionProgress.getCurrentValue();
              if (slot.thumbnail != null) {
                if (slot.transitionDirection
                    == ThumbnailSlot.BACKWARD) {
                  // Backward: the outgoing thumbnail is cropped from the top by progress. Forward:
                  // it is cropped from the bottom. With progress 0.25, backward crops (0.25, 0.75)
                  // and forward crops (0.0, 0.75).
                  slot.thumbnail.setVerticalCrop(progress, 1.0f - progress);
                } else {
                  slot.thumbnail.setVerticalCrop(0.0f, 1.0f - progress);
                }
              }
              if (slot.transitionTarget.thumbnail != null) {
                if (slot.transitionDirection
                    == ThumbnailSlot.BACKWARD) {
                  // The incoming thumbnail grows into the space the outgoing one frees. With
                  // progress 0.25, backward crops (0.0, 0.25) and forward crops (0.75, 0.25), so
                  // the two crops always add up to one full thumbnail.
                  slot.transitionTarget.thumbnail.setVerticalCrop(0.0f, progress);
                } else {
                  slot.transitionTarget.thumbnail.setVerticalCrop(1.0f - progress, progress);
                }
              }
            }
            // The target replaces the slot in the list only when its transition completes. The
            // page index advances only after no slot is still transitioning, so the arrows and
            // selection stay tied to the old page until then.
            if (slot.transitionProgress.getCurrentValue() == 1.0) {
              // The outgoing slot is released before set replaces it at index i. set keeps the
              // list's size, so the loop's indices stay valid.
              thumbnails.unprepare(slot);
              thumbnails.slots.set(i, target);
            } else {
              transitioning = true;
            }
          }
        }
        // Slots without a target never mark a transition, so the empty slots of a short final page
        // do not hold up the change.
        if (!transitioning) {
          thumbnails.pageIndex = thumbnails.nextPageIndex;
        }
      }

      for (int i = 0; i < thumbnails.slots.size(); i++) {
        // Positions are recomputed by index after the swaps above, so a target that just replaced
        // a slot takes that slot's place.
        thumbnails.updatePosition(thumbnails.slots.get(i), i);
      }

      if (hasSelection) {
        if (thumbnails.nextPageIndex == thumbnails.pageIndex) {
          // Select the thumbnail whose center is closest to where the user is looking.
          float[] center = thumbnails.tempVec0;
          MatrixUtil.setVector(center, 0.5f, 0.5f, 1.0f, 1.0f);
          // tempVec0 to tempVec3 are scratch vectors owned by thumbnails, and they are overwritten
          // on every frame.
          float[] centerWorld = thumbnails.tempVec1;
          float[] hit = thumbnails.tempVec2;
          float[] hitWorld = thumbnails.tempVec3;
          float bestDistance = Float.POSITIVE_INFINITY;
          ThumbnailSlot best = null;
          for (int i = 0; i < thumbnails.slots.size(); i++) {
            ThumbnailSlot candidate = thumbnails.slots.get(i);
            ThumbnailView thumbnail = candidate.thumbnail;
            // Skipped slots also take no part in the edge test below, since that test runs only
            // after a hit.
            if (thumbnail == null || candidate.isUnavailable()) {
              continue;
            }
            float[] modelMatrix = thumbnail.tile.left.modelMatrix;
            // A slot whose plane the gaze does not meet is skipped, and hit is read only after an
            // intersection succeeds.
            if (!thumbnails.tileIntersector.intersectPlane(headView, modelMatrix, hit)) {
              continue;
            }
            // A hit below the first slot or above the last slot clears the best match and stops
            // the search, so nothing is selected at the edges.
            if (i == 0 && hit[1] < 0.0f
                || i == thumbnails.slots.size() - 1 && hit[1] > 1.0f) {
              // Looking beyond the first or last thumbnail.
              best = null;
              break;
            }
            // The hit point is lifted to homogeneous form with z = 1 and w = 1 before the model
            // transform, matching the center vector (0.5, 0.5, 1, 1).
            hit[3] = 1.0f;
            hit[2] = 1.0f;
            Matrix.multiplyMV(hitWorld, 0, modelMatrix, 0, hit, 0);
            MatrixUtil.projectHomogeneous(hitWorld);
            Matrix.multiplyMV(centerWorld, 0, modelMatrix, 0, center, 0);
            MatrixUtil.projectHomogeneous(centerWorld);
            // Both points go through the same model matrix, so the distance is measured in world
            // units, the units of the 0.4 limit below.
            float distance = MatrixUtil.distance3d(hitWorld, centerWorld);
            if (distance < bestDistance) {
              best = candidate;
              bestDistance = distance;
            }
          }
          // A slot is selected only if its center is within 0.4 world units of the gaze hit. If no
          // slot was hit at all, bestDistance stays infinite and the selection is cleared.
          if (bestDistance < 0.4f) {
            thumbnails.selectedSlot = best;
          } else {
            thumbnails.selectedSlot = null;
          }
        } else {
          // A pending page change clears the selection until the new page has settled.
          thumbnails.selectedSlot = null;
        }
      }

      // Every slot's appearance is refreshed. During a page change, the tiles of both the outgoing
      // and the incoming thumbnail are drawn.
      for (ThumbnailSlot slot : thumbnails.slots) {
        thumbnails.updateAppearance(slot);
        if (slot.thumbnail != null) {
          tiles.add(slot.thumbnail.tile);
        }
        if (slot.transitionTarget != null && slot.transitionTarget.thumbnail != null) {
          tiles.add(slot.transitionTarget.thumbnail.tile);
        }
      }
    }

    updateTimer.stop();
  }




  /** Pauses audio and releases the panos and thumbnails. */
  public synchronized void onPause() {
    // The panos are released but stay assigned, so onResume still counts a view when currentPano
    // is set.
    audioPlayer.pause();
    if (currentPano != null) {
      unprepare(currentPano);
    }
    if (nextPano != null) {
      unprepare(nextPano);
    }
    // Transition targets are released too, because a pause can come in the middle of a page
    // change.
    for (ThumbnailSlot slot : thumbnails.slots) {
      thumbnails.unprepare(slot);

      if (slot.transitionTarget != null) {
        thumbnails.unprepare(slot.transitionTarget);
      }
    }
  }

  public synchronized void setInitialPano(StereoPanorama pano, float heading) {
    if (currentPano != null) {
      unprepare(currentPano);
    }
    if (nextPano != null) {
      unprepare(nextPano);
    }
    // The audio is opened here but not played. Playback starts when playMedia runs, which onResume
    // calls.
    currentPano = new ScenePano<>(pano, heading);
    if (settings.playSound()) {
      audioPlayer.open(currentPano.getPano().audio);
    }
    // Clearing nextPano drops any pano that was fading in; it was released above.
    nextPano = null;
    mode = 1;
    numPanosViewed++;
  }

  public synchronized void onResume() {
    // After a resume, the view count restarts at 1 if a pano is showing and at 0 otherwise.
    numPanosViewed = (currentPano != null) ? 1 : 0;
    playMedia();
  }

  /**
   * Invoked by touch/cardboard events. Either shows thumbnails (mode=1), or activates one of the
   * highlighted thumbnails (mode=2).
   */
  public synchronized void onTrigger(float heading) {
    // Each trigger moves one step. Mode 1 opens the selection, and mode 2 pages, selects or
    // returns. Mode 3 is ignored until the load ends, when update sets mode 1 or the load thread
    // sets mode 2.
    if (mode == 1) {
        audioPlayer.pause();
        mode = 2;
        // The current pano is muted rather than released, so its audio can resume if the user
        // backs out of the selection.
        if (currentPano != null) {
          // mute.
          currentPano.setMuted(true);
        }
        showThumbnails(heading);
    } else if (mode == 2) {
      // Thumbnails are displayed.
      if (upArrow.isHighlighted()) {
        // Paging is relative to pageIndex, the settled page, even while an earlier page change is
        // still running.
        thumbnails.setPage(thumbnails.pageIndex - 1);

      } else if (downArrow.isHighlighted()) {
        thumbnails.setPage(thumbnails.pageIndex + 1);

      } else {
        ThumbnailSlot selected = thumbnails.selectedSlot;
        if (selected != null) {
          mode = 3;
          thumbnails.selectedBehavior =
              ThumbnailList.HOLD;
          switchToPano(selected, heading);
          // The thumbnails are hidden at once. selectedBehavior stays HOLD until the next pano
          // starts fading in or the load fails.
          thumbnails.visible = false;
        } else if(currentPano != null && thumbnails.pageIndex == thumbnails.nextPageIndex) {
          // Nothing selected, so go back to playing the current pano.
          mode = 1;
          // This branch is reached only when there is a pano to return to and the page has
          // settled. Otherwise a trigger with nothing selected does nothing.
          currentPano.setMuted(false);
          thumbnails.visible = false;
          playMedia();
        }
      }
    }
  }

  public void playMedia() {
    // This method is not synchronized. Its callers in this class, onResume and onTrigger, hold the
    // lock when they call it.
    if (currentPano != null && settings.playSound()) {
      audioPlayer.play();
    }
  }

  /** Sets the local preview panoramas. */
  public synchronized void setAvailablePanos(List<String> panoFilenames, int currentIndex) {
    // An empty list only changes the mode and empties availablePanos. The slots are left alone,
    // and update skips the thumbnails while the list is empty.
    mode = 1;
    thumbnails.availablePanos.clear();
    if (!panoFilenames.isEmpty()) {
      thumbnails.availablePanos.addAll(panoFilenames);
      // The page index starts at -1 so it differs from nextPageIndex. The first update then runs
      // the page-transition path and loads the starting page. For example, currentIndex 9 gives
      // page 2, so the slots target panos 8 to 11.
      thumbnails.pageIndex = -1;
      thumbnails.nextPageIndex = currentIndex / 4;
      thumbnails.slots.clear();
      // Four slots per page; each transitions to its pano on the starting page.
      for (int i = 0; i < 4; i++) {
        ThumbnailSlot slot = new ThumbnailSlot(null);
        thumbnails.slots.add(slot);
        int panoIndex = (thumbnails.nextPageIndex << 2) + i;
        // A final page with fewer than four panos leaves its trailing slots without a target.
        if (panoIndex < panoFilenames.size()) {
          slot.transitionTarget = new ThumbnailSlot(panoFilenames.get(panoIndex));
        }
      }
    }
  }

  public int getNumPanosViewed() {
    return numPanosViewed;
  }

  /** Shows thumbnails and the page arrows at the given heading. */
  public void showThumbnails(float headingDeg) {
    thumbnails.visible = true;
    // The heading is stored on the list and on both arrows, so all of them are placed at the same
    // heading.
    thumbnails.thumbnailHeadingDeg = headingDeg;
    upArrow.setHeading(headingDeg);
    downArrow.setHeading(headingDeg);
  }

  public List<TilePair> getTiles() {
    return tiles;
  }

  public void switchToPano(final ThumbnailSlot preview, final float heading) {
    // The view is counted before the load starts, so a failed load still counts as a view.
    numPanosViewed++;
    audioPlayer.pause();
    // The pano loads on loadExecutor without this object's lock. nextPano and mode are written
    // from that thread, and update picks the result up on a later frame.
    loadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        String panoToLoad = preview.path;
        // A slot without a path fails the same way as a failed load.
        final StereoPanorama pano = (panoToLoad != null) ?
            stereoPanoIO.loadStereoPanoramaForDisplay(panoToLoad) : null;

        synchronized (CardboardScene.this) {
          if (pano != null) {
            // On success only nextPano is set. mode stays 3 until update sees the new pano fully
            // faded in.
            nextPano = new ScenePano<>(pano, heading);
          } else {
            // A null pano means we failed to load the pano. Go back to selection state.
            mode = 2;
            thumbnails.selectedBehavior =
                ThumbnailList.NORMAL;
          }
        }
      }
    });
  }

  public void unprepare(final ScenePano pano) {
    // Releasing a pano is posted to the GL executor, so its unprepare runs on that thread rather
    // than on the caller's.
    glExecutor.execute(new Runnable() {
      @Override
      public void run() {
        pano.unprepare();
      }
    });
  }
}
