package Data.Events;

// What an animation does on each of its frames
public interface Action {
	void act(Object caller, Object... data);
}
