package support.adapter.section;

import com.hihonor.android.support.adapter.base.entity.SectionEntity;

/**
 * Helper class for data items in sections.
 */
public abstract class SectionItem implements SectionEntity {
    /**
     * Only isHeader() decides the type, so every non-header item shares -100.
     */
    @Override
    public int getItemType() {
        // -99 is the item type of a section header, -100 that of a section body
        return this.isHeader() ? -99 : -100;
    }
}
