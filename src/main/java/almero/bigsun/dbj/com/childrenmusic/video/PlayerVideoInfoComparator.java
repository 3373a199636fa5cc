package almero.bigsun.dbj.com.childrenmusic.video;

import java.util.Comparator;

public class PlayerVideoInfoComparator implements Comparator<PlayerVideoInfo>{

	@Override
	public int compare(PlayerVideoInfo lhs, PlayerVideoInfo rhs) {
		// Gives 1 when lhs has the lower index and 0 otherwise, including for nulls. It never
		// returns a negative value.
		return (lhs!=null&&rhs!=null&&(lhs.getIndex()<rhs.getIndex()))?1:0;
	}
 
}
