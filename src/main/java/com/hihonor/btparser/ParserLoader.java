/*
 * Keeps one BtFileService, created at class load, and hands that same instance out as the
 * FileService.
 */
package com.hihonor.btparser;

import parser.BtFileService;

import com.hihonor.btparser.api.FileService;

/**
 * Parser Loader
 */
public class ParserLoader {
    public static final FileService fileService = new BtFileService();

    /**
     * 获取解析类
     *
     * @return FileService
     */
    public static FileService getFileService() {
        return fileService;
    }
}
