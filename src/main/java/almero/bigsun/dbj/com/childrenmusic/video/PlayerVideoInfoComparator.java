package almero.bigsun.dbj.com.childrenmusic.video;

import java.util.Comparator;

public class PlayerVideoInfoComparator implements Comparator<PlayerVideoInfo>{

	@Override
	public int compare(PlayerVideoInfo lhs, PlayerVideoInfo rhs) {
		// Gives 1 when lhs has the lower index, -1 when it has the higher one and 0 otherwise,
		// including for nulls.
		return (lhs!=null&&rhs!=null)?Integer.compare(rhs.getIndex(), lhs.getIndex()):0;
	}
 
}
