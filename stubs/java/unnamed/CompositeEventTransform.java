// Stand-in for the crash-report SDK's event transform: transforms nothing.
package unnamed;

class CompositeEventTransform {
}
