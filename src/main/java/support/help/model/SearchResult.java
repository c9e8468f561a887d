/*
 * Page of search results: the total count, the highest score and the list of SearchHit entries,
 * held in public fields with getters and setters.
 */
package support.help.model;

import java.io.Serializable;
import java.util.List;

public class SearchResult implements Serializable {

    public Integer total;
    /**
     * The field is named max_score, while its accessors are getMaxScore and setMaxScore.
     */
    public Double max_score;
    public List<SearchHit> hits;

    public List<SearchHit> getHits() {
        return hits;
    }

    public Double getMaxScore() {
        return max_score;
    }

    public Integer getTotal() {
        return total;
    }

    public void setHits(List<SearchHit> hits) {
        this.hits = hits;
    }

    public void setMaxScore(Double max_score) {
        this.max_score = max_score;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
