/*
 * Static fields for the whole program: a level number, a sound switch and one Random.
 */
import java.util.Random;

public final class GameGlobals
{
  public static int level = 0;
  public static boolean soundOn = true;
  public static Random random = new Random();
}
