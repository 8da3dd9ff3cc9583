/*
 * Static state for the running stage, shared by the stage code and screens such as the home
 * screen. Enemy and bullet groups live in fixed arrays of 20 and 40 with a live count. Adding
 * appends at the count and returns the new index, or -1 when the array is full. Removing fills the
 * hole with the last group, so order is not kept and the group that was last takes a new index.
 * The arrays are null until their clear method runs, so it must be called before any add.
 */
package game;

import unnamed.Actor;
import unnamed.ActorGroup;
import unnamed.GroupEBSimple;
import unnamed.ObjectPool;
import unnamed.PlayerUnit;
import unnamed.Stage;
import unnamed.StageScene;

/**
 * Shared state of the running stage: the boss, the hero, the stage and the tables of
 * enemy and bullet groups.
 */
public final class StageEngine {

    public static Actor boss;
    public static Stage stage;
    public static ObjectPool objectPool = new ObjectPool(250);

    public static ActorGroup[] enemyGroups;
    /** 登録中の敵グループ数 */
    public static int enemyGroupCount;

    public static GroupEBSimple shotList;

    public static ActorGroup[] bulletGroups;
    /** 登録中の弾グループ数 */
    public static int bulletGroupCount;

    public static StageScene scene;
    public static PlayerUnit playerUnit;

    public static void clearEnemyGroups() { // 敵グループ表の初期化
        enemyGroups = new ActorGroup[20];
        enemyGroupCount = 0;
    }

    /**
     * Example: with 5 groups, removing index 1 leaves 4 groups. Slot 1 receives the group from
     * slot 4, and slot 4 is set to null. An index at or beyond the count is only logged.
     */
    public static void removeEnemyGroup(int i) {
        try {
            if (i >= enemyGroupCount) {
                throw new IllegalArgumentException();
            }
            enemyGroupCount--; // 現在数デクリメント
            enemyGroups[i] = enemyGroups[enemyGroupCount];
            enemyGroups[enemyGroupCount] = null; // 末尾の要素で穴を埋める
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("[StgEngine.removeEnemyGroup(int)]");
        } catch (IllegalArgumentException e) {
            System.out.println("[StgEngine.removeEnemyGroup(int)]"
                + ": i="
                + i + " enemyNumber="
                + enemyGroupCount);
        }
    }

    /**
     * Returns the index of the new group. When all 20 slots are full, the group is not stored, the
     * count is unchanged and -1 is returned.
     */
    public static int addEnemyGroup(ActorGroup aGroup) {
        if (enemyGroupCount < enemyGroups.length) {
            enemyGroups[enemyGroupCount] = aGroup;
            enemyGroupCount++;
        } else {
            System.out.println("[StgEngine.addEnemyGroup()]:Group array is full");
            return -1;
        }
        return enemyGroupCount - 1;
    }

    public static void clearBulletGroups() {
        bulletGroups = new ActorGroup[40];
        bulletGroupCount = 0;
    }

    /**
     * Same swap-with-last removal as removeEnemyGroup, applied to the bullet table.
     */
    public static void removeBulletGroup(int index) {
        try {
            if (index >= bulletGroupCount) {
                throw new IllegalArgumentException();
            }
            bulletGroupCount--; // 現在数デクリメント
            bulletGroups[index] = bulletGroups[bulletGroupCount];
            bulletGroups[bulletGroupCount] = null; // 末尾の要素で穴を埋める
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("[StgEngine.removeEBG(int)]");
        } catch (IllegalArgumentException e) {
            System.out.println("[StgEngine.removeEBG(int)]"
                + ": i="
                + index + " enemyNumber="
                + enemyGroupCount);
        }
    }

    public static int addBulletGroup(ActorGroup aGroup) {
        if (bulletGroupCount < bulletGroups.length) {
            bulletGroups[bulletGroupCount] = aGroup;
            bulletGroupCount++;
        } else {
            System.out.println("[StgEngine.addEBG()]:Group array is full");
            return -1;
        }
        return bulletGroupCount - 1;
    }

    /**
     * Releases the groups from the last one down, clearing each slot, so the table ends empty with
     * a count of 0.
     */
    public static void destroyBulletGroups() {
        while (bulletGroupCount > 0) {
            bulletGroupCount--; // 現在数デクリメント
            bulletGroups[bulletGroupCount].release();
            bulletGroups[bulletGroupCount] = null;
        }
    }

    /**
     * Releases every group but keeps the slots and the count unchanged.
     */
    public static void releaseBulletGroups() {
        int index = bulletGroupCount;
        while (index > 0) {
            index--;
            bulletGroups[index].release();
        }
    }
}
