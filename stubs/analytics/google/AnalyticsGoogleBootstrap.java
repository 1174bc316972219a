// Stand-in for the analytics.google module's bootstrap (an analytics service that no registry here
// serves): the runtime only names it.
package analytics.google;

public class AnalyticsGoogleBootstrap
{
}
