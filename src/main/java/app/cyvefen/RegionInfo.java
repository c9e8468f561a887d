/*
 * Empty model type extending BaseModel with no members of its own.
 */
package app.cyvefen;

import app.framework.support.model.BaseModel;

public class RegionInfo extends BaseModel {
}
