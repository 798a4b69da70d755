package Data.Components;

/**
 * Created by the engine and read by nothing yet, so it has no members.
 */
public class ComponetManager {
}
