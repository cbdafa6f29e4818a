// Stand-in for androidx's ResolvableFuture: a BaseFuture its Completer sets.
package platform;

public class ResultFuture extends resolvable.BaseFuture {
}
