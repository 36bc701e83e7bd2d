/*
 * Picks a run of free seats for a requested count. setSeats places the seats in a grid sized by
 * their largest coordinates, then sorts every grid cell as a candidate point by its distance to
 * the grid centre. setSelectedSeats and fillGrid write the selected seats over their cells.
 * findBestSeats walks the candidates nearest-first, builds a run across each one, and returns the
 * first run that isValidGroup accepts; runs stored with addCandidateGroup are refused on later
 * calls.
 */
package app.seat;

import android.graphics.Point;
import android.util.SparseArray;

import com.jallalor.yyhj_lib.widget.seatview.SeatData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SeatPicker {

    public List<SeatData> seats = new ArrayList<SeatData>();

    public List<SeatData> selectedSeats = new ArrayList<SeatData>();

    public List<Point> candidatePoints = new ArrayList<Point>();

    /**
     * Keyed by group size; each entry holds the runs already recorded for that size.
     */
    public SparseArray<List<List<SeatData>>> candidateGroups = new SparseArray<List<List<SeatData>>>();

    /**
     * Remembers a group of seats for the given group size so it is not offered again.
     */
    public void addCandidateGroup(int size, List<SeatData> group) {
        if (SeatUtils.isEmpty(group)) {
            return;
        }
        List<List<SeatData>> groups = candidateGroups.get(size);
        if (groups == null) {
            groups = new ArrayList<List<SeatData>>();
        }
        // A copy is stored, so later changes to the caller's list do not alter the remembered
        // group.
        groups.add(new ArrayList<SeatData>(group));
        candidateGroups.put(size, groups);
    }

    /**
     * A group is valid when it has the requested size, holds no seat in state 1,
     * keeps lover seats paired and has not been remembered before.
     */
    public final boolean isValidGroup(int size, List<SeatData> group) {
        if (SeatUtils.sizeOf(group) != size) {
            return false;
        }
        boolean available = true;
        boolean hasLover = false;
        for (SeatData seat : group) {
            if (seat.isLoverSeat()) {
                hasLover = true;
            }
            if (seat.state == 1) {
                available = false;
                break;
            }
        }
        // A group that contains a lover seat needs an even size and must start on the left half of
        // a pair. For example, a size-3 group with any lover seat is refused.
        if (hasLover && size % 2 != 0) {
            available = false;
        } else if (hasLover && !group.get(0).isLoverLeftSeat()) {
            available = false;
        }
        if (available) {
            if (candidateGroups.size() > 0 && !SeatUtils.isEmpty(candidateGroups.get(size))) {
                for (List<SeatData> candidate : candidateGroups.get(size)) {
                    // List.equals compares element by element, so a match means the same seats in
                    // the same order, as judged by SeatData.equals.
                    if (group.equals(candidate)) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void clearSelection() {
        selectedSeats.clear();
        candidatePoints.clear();
        // grid, maxX and maxY keep their values until setSeats runs again.
        seats.clear();
    }

    public SeatData[][] grid;

    public int maxX;
    public int maxY;

    /**
     * Returns the first valid group of {@code count} seats, trying the points nearest
     * the centre first; the list is empty when none is found.
     */
    public List<SeatData> findBestSeats(int count) {
        List<SeatData> result = new ArrayList<SeatData>();

        if (grid != null) {
            for (int i = 0; i < candidatePoints.size(); i++) {
                Point startPoint = candidatePoints.get(i);
                // Candidate points store the grid's second index in x and its first index in y,
                // which is why the lookup is grid[y][x].
                SeatData seat = grid[startPoint.y][startPoint.x];
                if (seat == null || seat.state == 1) {
                    continue;
                }
                int startX = startPoint.x;

                if (count > 1) {
                    // The run is centred on the start point. For count 3 and start 5 it begins at
                    // 4, or at 5 when maxY is even, and it is pulled back to 0 if it would begin
                    // before the row.
                    startX = startX - count / 2;
                    if (maxY % 2 == 0) {
                        startX++;
                    }
                    if (startX < 0) {
                        startX = 0;
                    }
                }
                for (int n = 0; n < count; n++) {
                    // Cells past the row end, and empty cells, are skipped. The result can then be
                    // shorter than count, and it fails the size check in isValidGroup.
                    if (startX + n < grid[startPoint.y].length && grid[startPoint.y][startX + n] != null)
                        result.add(grid[startPoint.y][startX + n]);
                }
                if (isValidGroup(count, result)) {
                    return result;
                } else {
                    result.clear();
                }
            }
        }
        return result;
    }

    public void setSeats(List<SeatData> seats) {
        this.seats.clear();
        if (seats != null && seats.size() > 0) {
            this.seats.addAll(seats);
        }
        int seatCount = SeatUtils.sizeOf(this.seats);
        int maxX = 0, maxY = 0;
        for (int i = 0; i < seatCount; i++) {
            final Point point = this.seats.get(i).point;
            if (point.y > maxY) {
                maxY = point.y;
            }
            if (point.x > maxX) {
                maxX = point.x;
            }
        }
        this.maxX = maxX;
        this.maxY = maxY;
        // Seats that lie only on row 0 or column 0 leave no grid, and findBestSeats then returns
        // an empty list.
        if (maxX <= 0 || maxY <= 0) {
            grid = null;
        } else {
            // For seats reaching x 3 and y 5, the grid is 4 by 6 and yields 24 candidate points.
            grid = new SeatData[maxX + 1][maxY + 1];
            candidatePoints.clear();
            for (SeatData seat : this.seats) {
                grid[seat.point.x][seat.point.y] = seat;
            }
            for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < grid[i].length; j++) {
                    candidatePoints.add(new Point(j, i));
                }
            }
            // The centre components are swapped to match the point layout; with maxX 3 and maxY 5
            // the centre is (3, 2).
            int cX = maxY / 2 + maxY % 2;
            int cY = maxX / 2 + maxX % 2;

            // nearest points to the centre come first
            Collections.sort(candidatePoints, new DistanceComparator(new Point(cX, cY)));
            // Selected seats are written after the full seat list, so they replace the matching
            // cells.
            fillGrid();
        }
    }

    public void setSelectedSeats(List<SeatData> seats) {
        // A null or empty list leaves the previous selection in place.
        if (!SeatUtils.isEmpty(seats)) {
            this.selectedSeats.clear();
            this.selectedSeats.addAll(seats);

            if (!SeatUtils.isEmpty(this.seats)) {
                fillGrid();
            }
        }
    }

    public final void fillGrid() {
        if (grid == null || SeatUtils.isEmpty(selectedSeats)) {
            return;
        }
        for (SeatData seat : this.selectedSeats) {
            final Point point = seat.point;
            int x = point.x;
            int y = point.y;
            // Coordinates past the grid's upper bounds are ignored.
            if (x <= maxX && y <= maxY) {
                grid[x][y] = seat;
            }
        }
    }

    public class DistanceComparator implements Comparator<Point> {

        public Point center;

        public DistanceComparator(Point center) {
            this.center = center;
        }

        @Override
        public int compare(Point lhs, Point rhs) {
            int l_xDistance = Math.abs(center.x - lhs.x);
            int l_yDistance = Math.abs(center.y - lhs.y);
            int r_xDistance = Math.abs(center.x - rhs.x);
            int r_yDistance = Math.abs(center.y - rhs.y);
            // Points are ranked by their Euclidean distance to the centre.
            int result = Double.compare(distance(l_xDistance, l_yDistance), distance(r_xDistance, r_yDistance));
            if (result == 0) {
                // When distances are equal, the point with the smaller horizontal offset comes
                // first: around (0, 0), (1, 2) comes before (2, 1).
                if (l_xDistance - r_xDistance < l_yDistance - r_yDistance) {
                    return -1;
                } else if (l_xDistance - r_xDistance > l_yDistance - r_yDistance) {
                    return 1;
                } else if (l_xDistance == r_xDistance) {
                    // Mirror-image points with equal offsets put the larger y first, then the
                    // larger x; around (3, 2), (4, 2) comes before (2, 2).
                    result = -Double.compare(lhs.y, rhs.y);
                    if (result != 0) {
                        return result;
                    }
                }
                if (l_yDistance == r_yDistance)
                    result = -Double.compare(lhs.x, rhs.x);
                return result;
            }
            return result;
        }

        public final double distance(int x, int y) {
            return Math.sqrt(x * x + y * y);
        }
    }
}
