/*
 * Routes each key press to what the GameStateScreen is currently doing. State 17 only turns the
 * dialog page. States 20 and 23 drive the character menu through its menu mode, and state 22
 * drives the stage map through its phase. The listener keeps no state of its own: it reads and
 * changes the screen through GameStateScreen's static accessors and works on the static
 * Dialog.messageBox, MainMidlet and GameConstants fields. In states 20, 22 and 23 the ready flag
 * is cleared on entry and set again on every return path, so a key that arrives while it is false
 * is dropped. Key releases are ignored.
 */
package game;

import zlib.host.KeyHandler;

final class GameKeyListener implements KeyHandler
{

  /**
   * The sate screen to be handled.
   */
  private final GameStateScreen state;

  /**
   * Creates a new key listener for specified state screen.
   *
   * @param state The state screen.
   */
  GameKeyListener(GameStateScreen state)
  {
    // Only the reference is kept, and the screen's fields are read afresh on each key press, so
    // changes made elsewhere between presses are always seen here.
    this.state = state;

  }

  /**
   * @see zlib.host.KeyHandler#onKeyPressed(int)
   */
  public final void onKeyPressed(int key)
  {
    // The state is read again inside some cases, for example for key -21 in menu mode 0, so those
    // branches react to the state at that moment. A state with no case, or a key with no branch in
    // its case, changes nothing.
    switch (GameStateScreen.getState(this.state)) {
      case 17:
        // In state 17 a key of any code advances the message box and does nothing else.
        Dialog.messageBox.next();

        break;

      case 20:
      case 23:
        // The flag is cleared before handling. The three early returns below set it back
        // themselves, because they skip the re-arm at the end of this case.
        if (GameStateScreen.isReady(this.state)) {
          GameStateScreen.setReady(this.state, false);

          // Menu modes 3 and 4 have no case, so in them a key only re-arms the ready flag.
          switch (GameStateScreen.getMenuMode(this.state)) {

              // Choose character screen
            case 0:
              // While a message in mode 1 (waits for keys) is not on its last page, a key only
              // turns the page, and no further key handling happens.
              if (!Dialog.messageBox.isLastPage() && Dialog.messageBox.state == 1) {
                Dialog.messageBox.next();
                GameStateScreen.setReady(this.state, true);

                return;
              }

              // Key -21 leaves the menu in a way that depends on the state. From 23 it asks the
              // screen for state 22. From 20 it reloads the save and shows a new splash screen
              // whose selectedIndex is preset to 1.
              if (key == -21) {
                if (GameStateScreen.getState(this.state) == 23) {
                  this.state.requestState((byte) 22);
                  GameStateScreen.setReady(this.state, true);

                  return;
                }
                else if (GameStateScreen.getState(this.state) == 20) {
                  // readRMS replaces the in-memory players, items, money and currentPlayerType
                  // with the stored ones, or with new-game values when the store is empty, so a
                  // choice made here that writeRMS has not saved is dropped.
                  MainMidlet.readRMS();
                  SplashScreen splash = new SplashScreen();
                  splash.selectedIndex = 1;
                  MainMidlet.canvas.setScene(splash);
                  GameStateScreen.setReady(this.state, true);

                  return;
                }
              }
              else if (key == -22 || key == -5 || key == '5') {
                // Selection 0 is always allowed, selection 1 needs unlock 12 and selection 2 needs
                // unlock 13. Because && binds tighter than ||, the test reads as 0, or 1 and 12,
                // or 2 and 13.
                if (GameStateScreen.getSelection(this.state) == 0 || GameStateScreen.getSelection(this.state) == 1 && Unlocks.isUnlocked((byte) 12) || (GameStateScreen.getSelection(this.state) == 2 && Unlocks.isUnlocked((byte) 13))) {
                  if (GameStateScreen.getPlayer(this.state) != null) {
                    // Clears the first two itemSlots of the current player before the type
                    // changes.
                    GameStateScreen.getPlayer(this.state).itemSlots[0] = 0;
                    GameStateScreen.getPlayer(this.state).itemSlots[1] = 0;
                  }

                  // The selection maps to a player type in reverse: selection 0 gives type 2, 1
                  // gives 1, and 2 gives 0. The same 2 - selection index picks the hero name for
                  // the message.
                  MainMidlet.currentPlayerType = (byte) (2 - GameStateScreen.getSelection(this.state));
                  GameStateScreen.setMessages(this.state, new String[1]);
                  GameStateScreen.getMessages(this.state)[0] = "\u9009\u62e9\u4e86" + TextResources.heroNames[2 - GameStateScreen.getSelection(this.state)];
                  Dialog.messageBox.setText(GameStateScreen.getMessages(this.state), 1);

                  // The resources are marked dirty only after the type has changed. Mode 2 then
                  // takes the next key, which either moves on to mode 3 or requests state 22.
                  GameStateScreen.markResourcesDirty(this.state, true);
                  GameStateScreen.setMenuMode(this.state, (byte) 2);
                }
                else {
                  // A locked character gets a one-line message and mode 1. In mode 1, key -21 goes
                  // back to mode 0 and the confirm keys go to mode 4.
                  GameStateScreen.setMessages(this.state, new String[1]);
                  GameStateScreen.getMessages(this.state)[0] = "\u89d2\u8272\u672a\u6fc0\u6d3b\uff0c\u8981\u6fc0\u6d3b\u89d2\u8272\u9700\u8981\u53d1\u9001\u77ed\u4fe1\u8d2d\u4e70\u3002\u662f\u5426\u7ee7\u7eed\uff1f";
                  Dialog.messageBox.setText(GameStateScreen.getMessages(this.state), 1);
                  GameStateScreen.setMenuMode(this.state, (byte) 1);
                }
              }

              // The arrow handling runs after the key-code checks above, whatever they did, so a
              // key that also maps to game action 2 or 5 is handled twice. The selection is
              // clamped to 0..2, one slot per player type.
              switch (MainMidlet.canvas.getGameAction(key)) {
                case 2:
                  GameStateScreen.decrementSelection(this.state);

                  if (GameStateScreen.getSelection(this.state) < 0) {
                    GameStateScreen.setSelection(this.state, (byte) 0);
                  }

                  break;

                case 5:
                  GameStateScreen.incrementSelection(this.state);

                  if (GameStateScreen.getSelection(this.state) > 2) {
                    GameStateScreen.setSelection(this.state, (byte) 2);
                  }

                  break;
              }

              break;

            case 1:
              if (key == -21)
              {
                // shownStage is reset to -1 together with the return to mode 0.
                this.state.shownStage = -1;
                GameStateScreen.setMenuMode(this.state, (byte) 0);
              }
              else if (key == -22 || key == -5 || key == '5') {
                GameStateScreen.setMenuMode(this.state, (byte) 4);
              }

              break;

            case 2:
              // From state 20 the menu moves on to mode 3. From state 23 the screen is asked for
              // state 22 instead.
              if (GameStateScreen.getState(this.state) == 20) {
                GameStateScreen.setMenuMode(this.state, (byte) 3);
              }
              else {
                this.state.requestState((byte) 22);
              }

              break;

            case 5:
              // Each key in mode 5 advances shownStage by one and returns to mode 0.
              ++this.state.shownStage;
              GameStateScreen.setMenuMode(this.state, (byte) 0);

              break;
          }

          GameStateScreen.setReady(this.state, true);
        }
        break;

      case 22:

        // The ready-flag guard works as in the menu states. The only early return, the phase 2
        // confirm, re-arms the flag itself.
        if (GameStateScreen.isReady(this.state)) {
          GameStateScreen.setReady(this.state, false);

          // Phase 0 is the map. Phases 1 to 4 sit on top of it: key -21 in phases 1 to 3, or any
          // key on the last page in phase 4, returns to phase 0.
          switch (GameStateScreen.getPhase(this.state)) {
            case 0:
              if (key == -21) {
                // The message opens phase 2. There, a confirm on the last page saves the game and
                // goes back to the splash screen.
                GameStateScreen.setMessages(this.state, new String[1]);
                GameStateScreen.getMessages(this.state)[0] = "\u771f\u7684\u8981\u9000\u51fa\u5417\uff1f";
                Dialog.messageBox.setText(GameStateScreen.getMessages(this.state), 1);
                GameStateScreen.setPhase(this.state, (byte) 2);
              }
              else if (key != '3' && (key == -22 || key == -5 || key == '5')) { // not NUM3
                // Stages 0, 1 and 4 open other scenes. Stage 2 requests state 23, the character
                // menu, whose key -21 requests state 22 again. Stages 5 to 9 go through the lock
                // check below. Stage 3, or any other value, has no case and does nothing.
                switch (GameStateScreen.selectedStage) {
                  case 0:
                    MainMidlet.canvas.setScene(new MapScreen());

                    break;

                  case 1:
                    MainMidlet.canvas.setScene(new ShopScreen((byte) 0));

                    break;

                  case 2:
                    this.state.requestState((byte) 23);

                    break;
                  case 4:
                  {
                    MainMidlet.canvas.setScene(new ShopScreen((byte) 1));

                    break;

                  }
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                  case 9:
                  {
                    // Stage numbers become unlock indexes by subtracting 4; for example, stage 6
                    // checks lockDifficult[2].
                    GameStateScreen.setUnlockIndex(this.state, (byte) (GameStateScreen.selectedStage - 4));

                    if (GameStateScreen.getUnlockIndex(this.state) == 4 && MainMidlet.lockDifficult[4] < 0) {
                      MainMidlet.lockDifficult[4] = -33;

                      break;
                    }

                    // A positive entry opens phase 3 with selection 0, where the selection can
                    // rise up to that entry's value. Otherwise state 28 starts at once with
                    // difficulty 0 and the counter reset.
                    if (MainMidlet.lockDifficult[GameStateScreen.getUnlockIndex(this.state)] > 0) {
                      GameStateScreen.setState(this.state, (byte) 22);
                      GameStateScreen.setPhase(this.state, (byte) 3);
                      GameStateScreen.setSelection(this.state, (byte) 0);
                    }
                    else // No available level
                    {
                      GameStateScreen.setState(this.state, (byte) 28);
                      Selection.difficulty = 0;
                      GameConstants.counter = 0;
                    }

                    break;

                  }
                }
              }

              // Map moves run after the confirm check as well. Actions 1, 2, 5 and 6 look up the
              // next stage in mapUp, mapLeft, mapRight and mapDown, so selectedStage must stay a
              // valid index into all four tables.
              switch (MainMidlet.canvas.getGameAction(key)) {
                case 1:
                  GameStateScreen.selectedStage = GameConstants.mapUp[GameStateScreen.selectedStage];

                  break;

                case 2:
                  GameStateScreen.selectedStage = GameConstants.mapLeft[GameStateScreen.selectedStage];

                  break;

                case 5:
                  GameStateScreen.selectedStage = GameConstants.mapRight[GameStateScreen.selectedStage];

                  break;

                case 6:
                  GameStateScreen.selectedStage = GameConstants.mapDown[GameStateScreen.selectedStage];

                  break;
              }
              break;

            case 1:
              if (key == -21) {
                GameStateScreen.setPhase(this.state, (byte) 0);
                this.state.shownStage = -1;
              }
              else if (key == -22 || key == -5 || key == '5') {
                // A confirm before the last page only turns the page. On the last page the heal is
                // attempted and its result shown, then phase 4 turns pages until that message is
                // done.
                if (Dialog.messageBox.isLastPage()) {
                  GameStateScreen.setMessages(this.state, new String[1]);

                  if (MainMidlet.money >= GameStateScreen.alwaysZero(this.state)) {
                    // Restores hp and power of the current player to their maximums;
                    // currentPlayerType must be 0..2 here.
                    MainMidlet.players[MainMidlet.currentPlayerType].hp =
                        MainMidlet.players[MainMidlet.currentPlayerType].maxHp;
                    MainMidlet.players[MainMidlet.currentPlayerType].power =
                        MainMidlet.players[MainMidlet.currentPlayerType].maxPower;
                    MainMidlet.money -= GameStateScreen.alwaysZero(this.state);
                    GameStateScreen.getMessages(this.state)[0] = "\u5df2\u7ecf\u6062\u590d\u4e86\u3002";
                  }
                  else {
                    GameStateScreen.getMessages(this.state)[0] = "\u6ca1\u6709\u8db3\u591f\u7684\u91d1\u94b1\u3002";
                  }

                  Dialog.messageBox.setText(GameStateScreen.getMessages(this.state), 1);
                  GameStateScreen.setPhase(this.state, (byte) 4);
                }
                else {
                  Dialog.messageBox.next();
                }
              }
              break;

            case 2:

              if (key == -21) {
                Dialog.messageBox.next();
                GameStateScreen.setPhase(this.state, (byte) 0);
                this.state.shownStage = -1;
              }
              else if (key == -22 || key == -5 || key == '5') {
                if (Dialog.messageBox.isLastPage()) {
                  // The game is saved before the splash scene replaces this one. Ready is re-armed
                  // before the return, because the return skips the re-arm at the end of the case.
                  MainMidlet.writeRMS();

                  MainMidlet.canvas.setScene(new SplashScreen());
                  GameStateScreen.setReady(this.state, true);

                  return;
                }
                else {
                  Dialog.messageBox.next();
                }
              }
              break;

            case 3:
              if (key == -21) {
                GameStateScreen.setPhase(this.state, (byte) 0);
                this.state.shownStage = -1;
              }
              else if (key == -22 || key == -5 || key == '5') {
                GameStateScreen.setState(this.state, (byte) 28);
                // The chosen level is handed to Selection.difficulty, and state 28 is entered with the
                // counter reset.
                Selection.difficulty = GameStateScreen.getSelection(this.state);
                GameConstants.counter = 0;
              }
              else {
                // The selection runs from 0 up to lockDifficult[unlockIndex] inclusive; with an
                // entry of 2 the choices are 0, 1 and 2.
                switch (MainMidlet.canvas.getGameAction(key)) {
                  case 2:
                    if (GameStateScreen.getSelection(this.state) > 0) {
                      GameStateScreen.decrementSelection(this.state);
                    }

                    break;

                  case 5:
                    if (GameStateScreen.getSelection(this.state) < MainMidlet.lockDifficult[GameStateScreen.getUnlockIndex(
                        this.state)]) {
                      GameStateScreen.incrementSelection(this.state);
                    }

                    break;
                }
              }

              break;

            case 4:
              // Phase 4 accepts any key: it turns pages until the last one, and a key on the last
              // page returns to the map.
              if (Dialog.messageBox.isLastPage()) {
                GameStateScreen.setPhase(this.state, (byte) 0);
                this.state.shownStage = -1;
              }
              else {
                Dialog.messageBox.next();
              }

              break;
          }

          GameStateScreen.setReady(this.state, true);
        }
    }
  }

  /**
   * @see zlib.host.KeyHandler#onKeyReleased(int)
   */
  public final void onKeyReleased(int key)
  {}

}
