package app.module.ui;

/**
 * UI模块的 Activity 应该实现此接口，才能通过 {@link UiModuleHost} 使用模块的运行时 Context
 */
public interface UiModule {

}
