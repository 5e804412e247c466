package io.dcloud.H5A74CF18.bean

/**
 * The "add image" cell in a list of picked images.
 */
class NewImage
