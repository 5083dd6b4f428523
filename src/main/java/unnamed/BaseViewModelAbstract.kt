/*
 * Declares an empty abstract base that extends BaseObject and implements i00.
 */
package unnamed

abstract class BaseViewModelAbstract : BaseObject(), i00 { }
