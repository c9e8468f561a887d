/*
 * Empty class carrying the data binding build-info annotation and no members.
 */
package app.config;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class BindingInfo {
}
